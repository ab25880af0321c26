// Stand-in for the maker's wearables data library: a day's count of a goal (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "goalTrackingEvent")
public class GoalTrackingEvent {

    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private long id;
    @DatabaseField(columnName = "goalId", index = true)
    private long goalId;
    /** The day, as the integer of DateUtils.getDateHash. */
    @DatabaseField(columnName = "dateHash", index = true)
    private int dateHash;
    @DatabaseField(columnName = "counter")
    private int counter;

    GoalTrackingEvent() {
        // For ORMLite.
    }

    public int getDateHash() {
        return dateHash;
    }

    public int getCounter() {
        return counter;
    }
}
