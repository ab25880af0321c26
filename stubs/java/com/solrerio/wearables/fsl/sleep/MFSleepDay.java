// Stand-in for the maker's wearables data library: one night's sleep total (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.sleep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sleepDay")
public class MFSleepDay {

    /** The day, in DateUtils.parseDate's format. */
    @DatabaseField(columnName = "date", id = true)
    private String date;
    /** Minutes asleep (light and deep). */
    @DatabaseField(columnName = "sleepMinutes")
    private int sleepMinutes;
    /** The sleep goal in force that day, in minutes. */
    @DatabaseField(columnName = "goalMinutes")
    private int goalMinutes;

    MFSleepDay() {
        // For ORMLite.
    }

    public MFSleepDay(String date, int sleepMinutes, int goalMinutes) {
        this.date = date;
        this.sleepMinutes = sleepMinutes;
        this.goalMinutes = goalMinutes;
    }

    public String getDate() {
        return date;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public int getGoalMinutes() {
        return goalMinutes;
    }
}
