// Stand-in for the maker's wearables data library: a tracked goal (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "goalTracking")
public class GoalTracking {

    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private long id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "frequency")
    private Frequency frequency;
    /** How many times per day or week. */
    @DatabaseField(columnName = "target")
    private int target;
    @DatabaseField(columnName = "periodType")
    private PeriodType periodType;
    /** How many days or weeks the goal runs; 0 runs without end. */
    @DatabaseField(columnName = "periodValue")
    private int periodValue;
    @DatabaseField(columnName = "status")
    private GoalStatus status;
    @DatabaseField(columnName = "createdAt")
    private long createdAt;
    /** The time window of the day the goal counts in, as minutes of the day; -1: the whole day. */
    @DatabaseField(columnName = "windowStart")
    private int windowStart = -1;
    @DatabaseField(columnName = "windowEnd")
    private int windowEnd = -1;

    GoalTracking() {
        // For ORMLite.
    }

    public GoalTracking(String name, Frequency frequency, int target, PeriodType periodType, int periodValue, GoalStatus status) {
        this.name = name;
        this.frequency = frequency;
        this.target = target;
        this.periodType = periodType;
        this.periodValue = periodValue;
        this.status = status;
        this.createdAt = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target, Frequency frequency) {
        this.target = target;
        this.frequency = frequency;
    }

    public int getPeriodValue() {
        return periodValue;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getWindowStart() {
        return windowStart;
    }

    public int getWindowEnd() {
        return windowEnd;
    }

    public void setWindow(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public GoalStatus getStatus() {
        return status;
    }

    public void setStatus(GoalStatus status) {
        this.status = status;
    }
}
