// Stand-in for the maker's wearables data library: one day's activity total (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.fitness;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sampleDay")
public class SampleDay {

    @DatabaseField(columnName = "id", generatedId = true)
    private long id;
    @DatabaseField(columnName = "year", uniqueCombo = true)
    private int year;
    /** 1 (January) to 12. */
    @DatabaseField(columnName = "month", uniqueCombo = true)
    private int month;
    @DatabaseField(columnName = "day", uniqueCombo = true)
    private int day;
    @DatabaseField(columnName = "steps")
    private double steps;
    @DatabaseField(columnName = "calories")
    private double calories;
    /** Kilometres. */
    @DatabaseField(columnName = "distance")
    private double distance;

    SampleDay() {
        // For ORMLite.
    }

    public SampleDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Adds a sample's totals to the day's.
     */
    public void add(SampleRaw sample) {
        steps += sample.getSteps();
        calories += sample.getCalories();
        distance += sample.getDistance();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public double getSteps() {
        return steps;
    }
}
