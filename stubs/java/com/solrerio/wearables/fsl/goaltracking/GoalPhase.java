// Stand-in for the maker's wearables data library: one running stretch of a goal (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "goalPhase")
public class GoalPhase {

    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private long id;
    @DatabaseField(columnName = "goalId", index = true)
    private long goalId;
    /** Milliseconds. */
    @DatabaseField(columnName = "startDate")
    private long startDate;
    /** Milliseconds; 0 while the phase is open. */
    @DatabaseField(columnName = "endDate")
    private long endDate;

    GoalPhase() {
        // For ORMLite.
    }

    /**
     * An open phase of the goal from startDate on.
     */
    public GoalPhase(long goalId, long startDate) {
        this.goalId = goalId;
        this.startDate = startDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
