/*
 * Holds a mapping set's id, name, kind and button mappings, and can be written to and rebuilt from
 * a Parcel. The Parcel constructor must read fields in the exact order writeToParcel writes them:
 * id, name, type ordinal, then the mappings.
 */
package com.portfolio.platform.model.link;

import android.os.Parcel;
import android.os.Parcelable;

import com.misfit.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of button mappings: a device's defaults, a featured set, or one the user saved.
 */
public class FavoriteMappingSet implements Parcelable {

    public enum MappingSetType {
        FEATURE, DEFAULT, CUSTOM
    }

    public static final Creator<FavoriteMappingSet> CREATOR = new Creator<FavoriteMappingSet>() {
        @Override
        public FavoriteMappingSet createFromParcel(Parcel in) {
            return new FavoriteMappingSet(in);
        }

        @Override
        public FavoriteMappingSet[] newArray(int size) {
            return new FavoriteMappingSet[size];
        }
    };

    private final String id;
    private String name;
    private final MappingSetType type;
    private final List<Mapping> mappingList;

    public FavoriteMappingSet(String id, String name, MappingSetType type, List<Mapping> mappingList) {
        this.id = id;
        this.name = name;
        this.type = type;
        // Copying keeps later changes to the caller's list out of this set, though getMappingList
        // hands out the internal list itself.
        this.mappingList = new ArrayList<>(mappingList);
    }

    protected FavoriteMappingSet(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The type travels as its ordinal, so reordering MappingSetType changes what parceled data
        // decodes to, and an out-of-range value throws.
        type = MappingSetType.values()[in.readInt()];
        mappingList = in.createTypedArrayList(Mapping.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MappingSetType getType() {
        return type;
    }

    public List<Mapping> getMappingList() {
        return mappingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type.ordinal());
        dest.writeTypedList(mappingList);
    }
}
