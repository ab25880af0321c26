/*
 * Holds a watch's list of hand-angle settings, persisted by ORMLite in the handAngles table and
 * passed between Android components as a Parcelable. The row is keyed by productCode, the first
 * five characters of the serial number, and the list is stored as JSON text in settingsJson;
 * neither the serial number nor the list object is a column. setHandAnglesSettingList writes both
 * the list and its JSON. getHandAnglesSettingList decodes the JSON lazily whenever the list is
 * null or empty, as it is after a row is loaded.
 */
package com.portfolio.platform.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "handAngles")
public class HandAngles implements Parcelable {
    public static final Creator<HandAngles> CREATOR = new Creator<HandAngles>() {
        @Override
        public HandAngles createFromParcel(Parcel parcel) {
            return new HandAngles(parcel);
        }

        @Override
        public HandAngles[] newArray(int i) {
            return new HandAngles[i];
        }
    };
    public static final String COLUMN_CREATED_TIME = "createdTime";
    public static final String COLUMN_PRODUCT_CODE = "productCode";
    public static final String COLUMN_SETTINGS_JSON = "settingsJson";
    public static final String COLUMN_UPDATED_TIME = "updatedTime";
    @DatabaseField(columnName = "createdTime")
    private long mCreatedTime;
    private List<HandAnglesSetting> mHandAnglesSettingList;
    private String mSerialNumber;
    /**
     * Primary key, so serials sharing their first five characters map to the same row key.
     */
    @DatabaseField(columnName = "productCode", id = true)
    private String mProductCode;
    @DatabaseField(columnName = "updatedTime")
    private long mUpdateTime;
    @DatabaseField(columnName = "settingsJson")
    private String settingsJsonString;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the list without its JSON, so settingsJsonString stays null until
     * setHandAnglesSettingList is called; a serial shorter than five characters makes substring
     * throw, while "L0S1AB" gives product code "L0S1A".
     */
    public HandAngles(String serialNumber, long createdTime, long updateTime, List<HandAnglesSetting> settingList) {
        this.mSerialNumber = serialNumber;
        this.mCreatedTime = createdTime;
        this.mUpdateTime = updateTime;
        this.mHandAnglesSettingList = settingList;
        this.mProductCode = serialNumber.substring(0, 5);
    }

    /**
     * ORMLite builds loaded rows through this no-argument constructor and then fills the annotated
     * fields.
     */
    public HandAngles() {
    }

    protected HandAngles(Parcel parcel) {
        // Reads fields in the same order that writeToParcel writes them, so the two must change
        // together.
        this.mSerialNumber = parcel.readString();
        this.mHandAnglesSettingList = parcel.createTypedArrayList(HandAnglesSetting.CREATOR);
        this.mProductCode = parcel.readString();
        this.mCreatedTime = parcel.readLong();
        this.mUpdateTime = parcel.readLong();
        this.settingsJsonString = parcel.readString();
    }

    public String getSerialNumber() {
        return this.mSerialNumber;
    }

    public String getProductCode() {
        return this.mProductCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
        this.mProductCode = serialNumber.substring(0, 5);
    }

    public long getCreatedTime() {
        return this.mCreatedTime;
    }

    public void setCreatedTime(long createdTime) {
        this.mCreatedTime = createdTime;
    }

    public long getUpdateTime() {
        return this.mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setHandAnglesSettingList(List<HandAnglesSetting> list) {
        this.mHandAnglesSettingList = list;
        this.settingsJsonString = new Gson().toJson(list);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mSerialNumber);
        parcel.writeTypedList(this.mHandAnglesSettingList);
        parcel.writeString(this.mProductCode);
        parcel.writeLong(this.mCreatedTime);
        parcel.writeLong(this.mUpdateTime);
        parcel.writeString(this.settingsJsonString);
    }

    private List<HandAnglesSetting> getHandAnglesSettingsFromJson() {
        Gson jsonConverter = new Gson();
        JsonParser jsonStringParser = new JsonParser();
        List<HandAnglesSetting> arrayList = new ArrayList<>();
        if (this.settingsJsonString != null && !this.settingsJsonString.isEmpty()) {
            // The JSON must be an array, since Gson's getAsJsonArray throws IllegalStateException
            // otherwise; each element becomes one HandAnglesSetting.
            for (JsonElement jsonItem : jsonStringParser.parse(this.settingsJsonString).getAsJsonArray()) {
                arrayList.add(jsonConverter.fromJson(jsonItem, HandAnglesSetting.class));
            }
        }
        return arrayList;
    }

    public List<HandAnglesSetting> getHandAnglesSettingList() {
        // Returns null when the list is null and the JSON is empty; a decoded list is kept and
        // returned on later calls.
        if ((this.mHandAnglesSettingList == null || this.mHandAnglesSettingList.size() == 0) && !TextUtils.isEmpty(this.settingsJsonString)) {
            this.mHandAnglesSettingList = getHandAnglesSettingsFromJson();
        }
        return this.mHandAnglesSettingList;
    }

    public void setSettingsJsonToList() {
        // Unlike the getter, this always replaces the list, leaving an empty list when the JSON is
        // null or empty.
        this.mHandAnglesSettingList = getHandAnglesSettingsFromJson();
    }
}
