// Stand-in for the maker's wearables data library: one activity sample synced from a device (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.fitness;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sampleRaw")
public class SampleRaw {

    @DatabaseField(columnName = "id", generatedId = true)
    private long id;
    /** Milliseconds. */
    @DatabaseField(columnName = "startTime", index = true)
    private long startTime;
    /** Milliseconds. */
    @DatabaseField(columnName = "endTime")
    private long endTime;
    @DatabaseField(columnName = "steps")
    private double steps;
    @DatabaseField(columnName = "calories")
    private double calories;
    /** Kilometres. */
    @DatabaseField(columnName = "distance")
    private double distance;

    SampleRaw() {
        // For ORMLite.
    }

    public SampleRaw(long startTime, long endTime, double steps, double calories, double distance) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getSteps() {
        return steps;
    }

    public double getCalories() {
        return calories;
    }

    public double getDistance() {
        return distance;
    }
}
