// Stand-in for the maker's wearables data library: a notification filter (app, contact group or code words) with its on/off state and colour.
package com.solrerio.wearables.fsl.shared;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseFeatureModel extends BaseModel {

    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "enabled")
    private boolean enabled;
    /** A ColorOption name. */
    @DatabaseField(columnName = "color")
    private String color;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getColor() {
        return color;
    }
}
