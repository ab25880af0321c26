/*
 * Copies a list of sleep sessions, sorts the copy by session number and then start index, and
 * measures the night from the first sorted session's start time to the latest end.
 */
package com.solrerio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One night: its runs ordered by session group and start minute.
 */
public class SleepDay {
    private final List<SleepSession> sessionList;

    public SleepDay(List<SleepSession> sessions) {
        // Copying keeps the sort from reordering the caller's list.
        sessionList = new ArrayList<>(sessions);
        Collections.sort(sessionList, new Comparator<SleepSession>() {
            @Override
            public int compare(SleepSession first, SleepSession second) {
                if (first.getSessionNumber() != second.getSessionNumber()) {
                    // Explicit comparisons instead of subtraction give the order: a lower session
                    // number always sorts first.
                    return first.getSessionNumber() < second.getSessionNumber() ? -1 : 1;
                }
                return first.getStartIndex() < second.getStartIndex() ? -1 : (first.getStartIndex() == second.getStartIndex() ? 0 : 1);
            }
        });
    }

    public List<SleepSession> getSessionList() {
        return sessionList;
    }

    /**
     * Minutes from the first group's start to the last group's end, gaps included.
     */
    public int getTotalMinutes() {
        if (sessionList.isEmpty()) {
            return 0;
        }
        // The span starts at the start time of the first session after sorting.
        long start = sessionList.get(0).getStartTime();
        long end = start;
        for (SleepSession session : sessionList) {
            // End index is in minutes, turned into milliseconds; with start time T and endIndex 90
            // the end is T plus 5,400,000, giving 90 minutes.
            end = Math.max(end, session.getStartTime() + session.getEndIndex() * 60000L);
        }
        // Integer division drops any partial minute.
        return (int) ((end - start) / 60000L);
    }
}
