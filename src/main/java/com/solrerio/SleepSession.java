package com.solrerio;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A run of one sleep state within a session group: minutes from the group's start, the state
 * (0 restful, 1 light, 2 awake) and the group's number (-1 marks a gap bar). The stored runs
 * carry the date of the night they belong to (the day it ends).
 */
@DatabaseTable(tableName = "sleepSession")
public class SleepSession {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(index = true)
    private String date;
    @DatabaseField
    private int endIndex;
    @DatabaseField
    private int startIndex;
    @DatabaseField
    private int state;
    @DatabaseField
    private int sessionNumber;
    @DatabaseField
    private long startTime;

    SleepSession() {
        // For ORMLite.
    }

    public SleepSession(int endIndex, int startIndex, int state, int sessionNumber) {
        this.endIndex = endIndex;
        this.startIndex = startIndex;
        this.state = state;
        this.sessionNumber = sessionNumber;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getState() {
        return state;
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    /**
     * Start of the session group, in epoch milliseconds; the same for every run of a group.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
