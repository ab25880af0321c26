// Stand-in for the maker's wearables data library: a notification filter for one app (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.appfilter;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

@DatabaseTable(tableName = "appFilter")
public class AppFilter extends BaseFeatureModel {

    /** The app's package name, or an AppType name for all calls or all messages. */
    @DatabaseField(columnName = "type")
    private String type;

    AppFilter() {
        // For ORMLite.
    }

    public AppFilter(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
