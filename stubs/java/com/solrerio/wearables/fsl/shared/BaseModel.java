// Stand-in for the maker's wearables data library: the root of the stored notification models (travels in intents).
package com.solrerio.wearables.fsl.shared;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    public int getId() {
        return id;
    }
}
