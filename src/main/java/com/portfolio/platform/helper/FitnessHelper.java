package com.portfolio.platform.helper;

import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.LastUpdatedManager;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity data of the charts: samples, days and the step goal.
 */
public class FitnessHelper {
    /**
     * Preference holding the step goal the step-goal screen saves.
     */
    public static final String KEY_STEP_GOAL = "stepGoal";
    public static final int DEFAULT_STEP_GOAL = 10000;
    private static FitnessHelper instance;

    public static synchronized FitnessHelper getInstance() {
        if (instance == null) {
            instance = new FitnessHelper();
        }
        return instance;
    }

    /**
     * The raw samples of the day, oldest first.
     */
    public List<SampleRaw> getSampleRaws(Date day, boolean ascending) {
        // TODO(activity): read the stored samples of the day.
        return new ArrayList<>();
    }

    /**
     * The stored days from from (inclusive) to to (exclusive), oldest first.
     */
    public List<SampleDay> getSampleDays(Calendar from, Calendar to) {
        // TODO(activity): read the stored sample days of the range.
        return new ArrayList<>();
    }

    /**
     * The step goal in force on the date.
     */
    public int getStepGoal(Date date) {
        // TODO(activity): keep the goal's history, so a past day shows the goal of its time.
        return PreferencesManager.getInstance().getInt(KEY_STEP_GOAL, DEFAULT_STEP_GOAL);
    }

    public boolean needsUpdate(LastUpdatedType type) {
        return LastUpdatedManager.getInstance().shouldUpdate(type);
    }

    public void setLastUpdated(LastUpdatedType type) {
        LastUpdatedManager.getInstance().setLastUpdated(type);
    }
}
