package com.solrerio;

/**
 * A run of one sleep state within a session group: minutes from the group's start, the state
 * (0 restful, 1 light, 2 awake) and the group's number (-1 marks a gap bar).
 */
public class SleepSession {
    private final int endIndex;
    private final int startIndex;
    private final int state;
    private final int sessionNumber;
    private long startTime;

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
}
