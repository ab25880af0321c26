/*
 * Reads a day's activity from the app's ORMLite tables and keeps a dated history of step goals in
 * shared preferences, through one lazily made shared instance. Day ranges run from a local
 * midnight to the next, end exclusive, and getSteps sums the stored days of such a range through
 * getSampleDays. setStepGoal writes a dated copy of each goal, and getStepGoal reads those copies
 * back.
 */
package com.portfolio.platform.helper;

import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.DateUtils;
import com.solrerio.LastUpdatedManager;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity data of the charts: samples, days and the step goal.
 */
public class FitnessHelper {
    private static final String TAG = FitnessHelper.class.getSimpleName();
    /**
     * Preference holding the step goal the step-goal screen saves; the goal set on a day is also
     * kept under this key, "_" and the day's yyyyMMdd.
     */
    public static final String KEY_STEP_GOAL = "stepGoal";
    public static final int DEFAULT_STEP_GOAL = 10000;
    /**
     * Made on the first getInstance call; the synchronized getter keeps two threads from each
     * building one.
     */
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
        Calendar from = Calendar.getInstance();
        from.setTime(DateUtils.getStartOfDay(day));
        Calendar to = (Calendar) from.clone();
        // Adding a calendar day rather than 24 hours keeps the end at the next local midnight
        // across a daylight-saving change.
        to.add(Calendar.DAY_OF_YEAR, 1);
        try {
            Dao<SampleRaw, Object> table = PortfolioApp.getInstance().getDatabaseHelper().getDao(SampleRaw.class);
            // The ascending flag sets the order, so passing false gives newest first. A database
            // error is logged and yields an empty list, the same as a day without samples.
            return table.queryBuilder().orderBy("startTime", ascending).where()
                    .ge("startTime", new SelectArg(from.getTimeInMillis())).and().lt("startTime", new SelectArg(to.getTimeInMillis())).query();
        } catch (SQLException e) {
            MFLogger.e(TAG, "getSampleRaws - " + e);
            return new ArrayList<>();
        }
    }

    /**
     * The stored days from from (inclusive) to to (exclusive), oldest first.
     */
    public List<SampleDay> getSampleDays(Calendar from, Calendar to) {
        List<SampleDay> days = new ArrayList<>();
        // Calendar.MONTH counts from 0, so one is added to give months 1 to 12, matching the keys
        // built from the stored days below.
        int first = dayKey(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH));
        int end = dayKey(to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.get(Calendar.DAY_OF_MONTH));
        try {
            Dao<SampleDay, Object> table = PortfolioApp.getInstance().getDatabaseHelper().getDao(SampleDay.class);
            // The query narrows only by year; the exact day bounds are applied in memory with the
            // packed keys, since a year range alone also matches days outside from and to.
            for (SampleDay day : table.queryBuilder().orderBy("year", true).orderBy("month", true).orderBy("day", true)
                    .where().between("year", new SelectArg(from.get(Calendar.YEAR)), new SelectArg(to.get(Calendar.YEAR))).query()) {
                int key = dayKey(day.getYear(), day.getMonth(), day.getDay());
                if (key >= first && key < end) {
                    days.add(day);
                }
            }
        } catch (SQLException e) {
            MFLogger.e(TAG, "getSampleDays - " + e);
        }
        return days;
    }

    /**
     * The steps of the day.
     */
    public int getSteps(Date day) {
        Calendar from = Calendar.getInstance();
        from.setTime(DateUtils.getStartOfDay(day));
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 1);
        int steps = 0;
        for (SampleDay sampleDay : getSampleDays(from, to)) {
            steps += (int) sampleDay.getSteps();
        }
        return steps;
    }

    private static int dayKey(int year, int month, int day) {
        // Packs a date into one int that sorts in date order, e.g. 2024, 5, 7 gives (202400 + 5) *
        // 100 + 7 = 20240507.
        return (year * 100 + month) * 100 + day;
    }

    /**
     * The step goal in force on the date.
     */
    public int getStepGoal(Date date) {
        SharedPreferences preferences = PreferencesManager.getSharedPreferences();
        String day = KEY_STEP_GOAL + "_" + DateUtils.getDateHash(date);
        String inForce = null;
        String first = null;
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(KEY_STEP_GOAL + "_")) {
                // Keys compare as strings, so this keeps the latest dated goal not after the date,
                // and separately the earliest of all. With stepGoal_20240101 and stepGoal_20240301
                // saved, 20240215 takes the first, and 20231231 matches neither and falls back to
                // the earliest.
                if (key.compareTo(day) <= 0 && (inForce == null || key.compareTo(inForce) > 0)) {
                    inForce = key;
                }
                if (first == null || key.compareTo(first) < 0) {
                    first = key;
                }
            }
        }
        // A day before the first goal was set shows that first goal.
        String key = inForce != null ? inForce : first != null ? first : KEY_STEP_GOAL;
        // With no dated key it reads the plain stepGoal key, and with that missing too it gives
        // DEFAULT_STEP_GOAL, 10000.
        return preferences.getInt(key, DEFAULT_STEP_GOAL);
    }

    /**
     * The goal in force from today on; the days before keep theirs.
     */
    public void setStepGoal(int goal) {
        // Both keys go through one editor and one apply, so the in-memory preferences show them
        // together at once while the disk write finishes in the background.
        PreferencesManager.getSharedPreferences().edit().putInt(KEY_STEP_GOAL, goal)
                .putInt(KEY_STEP_GOAL + "_" + DateUtils.getDateHash(new Date()), goal).apply();
    }

    public boolean needsUpdate(LastUpdatedType type) {
        return LastUpdatedManager.getInstance().shouldUpdate(type);
    }

    public void setLastUpdated(LastUpdatedType type) {
        LastUpdatedManager.getInstance().setLastUpdated(type);
    }
}
