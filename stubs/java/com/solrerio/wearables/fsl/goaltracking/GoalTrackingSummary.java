// Stand-in for the maker's wearables data library: the summary of a past goal that a past-goal row shows.
package com.solrerio.wearables.fsl.goaltracking;

public class GoalTrackingSummary {
    private final String goalName;
    private final Frequency frequency;
    /** Days or weeks the target was met. */
    private final int progress;
    /** The goal's counters summed over its whole run. */
    private final int totalProgress;
    /** Days or weeks the goal ran. */
    private final int totalDate;

    public GoalTrackingSummary(String goalName, Frequency frequency, int progress, int totalProgress, int totalDate) {
        this.goalName = goalName;
        this.frequency = frequency;
        this.progress = progress;
        this.totalProgress = totalProgress;
        this.totalDate = totalDate;
    }

    public String getGoalName() {
        return goalName;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getTotalDate() {
        return totalDate;
    }
}
