package com.solrerio;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers, per kind of chart, whether data arrived that the chart has not shown yet: true
 * before the chart first marks itself updated, false after, and true again when the sync or a
 * download stores new data of that kind.
 */
public class LastUpdatedManager {
    /**
     * The charts that show activity data.
     */
    public static final LastUpdatedType[] ACTIVITY = {LastUpdatedType.ACTIVITY_DAY, LastUpdatedType.ACTIVITY_DAY_DETAILS,
            LastUpdatedType.ACTIVITY_WEEK, LastUpdatedType.ACTIVITY_MONTH};
    private static final String TAG = LastUpdatedManager.class.getSimpleName();
    private static final String KEY_PREFIX = "last_updated_pending_";
    private static LastUpdatedManager instance;

    public static synchronized LastUpdatedManager getInstance() {
        if (instance == null) {
            instance = new LastUpdatedManager();
        }
        return instance;
    }

    public boolean shouldUpdate(LastUpdatedType type) {
        return PreferencesManager.getSharedPreferences().getBoolean(KEY_PREFIX + type.name(), true);
    }

    public void setLastUpdated(LastUpdatedType type) {
        PreferencesManager.getInstance().setBoolean(KEY_PREFIX + type.name(), false);
    }

    /**
     * New data of these kinds was stored: their charts are due for an update.
     */
    public void setPending(LastUpdatedType... types) {
        for (LastUpdatedType type : types) {
            PreferencesManager.getInstance().setBoolean(KEY_PREFIX + type.name(), true);
        }
    }

    /**
     * The stored sleep days from from (inclusive) to to (exclusive), oldest first, at most one
     * per day.
     */
    public List<MFSleepDay> getSleepDays(Date from, Date to) {
        try {
            // Day strings are "yyyy-MM-dd", so they compare as the days do.
            return PortfolioApp.getInstance().getDatabaseHelper().getDao(MFSleepDay.class).queryBuilder().orderBy("date", true).where()
                    .ge("date", new SelectArg(DateUtils.formatDate(from))).and().lt("date", new SelectArg(DateUtils.formatDate(to))).query();
        } catch (SQLException e) {
            MFLogger.e(TAG, "getSleepDays - " + e);
            return new ArrayList<>();
        }
    }

    /**
     * Stores the runs a sync handed over. A night is a group 0 and the groups after it, and
     * belongs to the day it ends on; that day's MFSleepDay gets its restful and light minutes and
     * the user's sleep goal. When today's night reaches the goal with these runs, the sleep goal
     * animation is due (flag 191).
     */
    public void storeSleepSessions(List<SleepSession> runs) throws SQLException {
        Dao<SleepSession, Object> sessions = PortfolioApp.getInstance().getDatabaseHelper().getDao(SleepSession.class);
        Dao<MFSleepDay, Object> days = PortfolioApp.getInstance().getDatabaseHelper().getDao(MFSleepDay.class);
        String today = DateUtils.formatDate(new Date());
        MFSleepDay todayBefore = days.queryForId(today);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        int goal = user == null ? 0 : user.getSleepGoalMinutes();
        List<SleepSession> sorted = new ArrayList<>(runs);
        Collections.sort(sorted, new Comparator<SleepSession>() {
            @Override
            public int compare(SleepSession first, SleepSession second) {
                return Long.compare(first.getStartTime() + first.getStartIndex() * 60000L, second.getStartTime() + second.getStartIndex() * 60000L);
            }
        });
        Set<String> dates = new LinkedHashSet<>();
        for (int first = 0, i = 1; i <= sorted.size(); i++) {
            if (i < sorted.size() && (sorted.get(i).getSessionNumber() != 0 || sorted.get(i).getStartTime() == sorted.get(first).getStartTime())) {
                continue;
            }
            long end = 0;
            for (SleepSession run : sorted.subList(first, i)) {
                end = Math.max(end, run.getStartTime() + run.getEndIndex() * 60000L);
            }
            for (SleepSession run : sorted.subList(first, i)) {
                run.setDate(DateUtils.formatDate(new Date(end)));
                sessions.create(run);
            }
            dates.add(DateUtils.formatDate(new Date(end)));
            first = i;
        }
        int target = goal > 0 ? goal : BaseGoalFragment.DEFAULT_GOAL_MINUTES;
        for (String date : dates) {
            int minutes = 0;
            for (SleepSession run : sessions.queryForFieldValuesArgs(Collections.<String, Object>singletonMap("date", date))) {
                minutes += run.getState() == 2 ? 0 : run.getEndIndex() - run.getStartIndex();
            }
            days.createOrUpdate(new MFSleepDay(date, minutes, goal));
            if (date.equals(today) && (todayBefore == null || todayBefore.getSleepMinutes() < target) && minutes >= target) {
                DimensionHelper.setFlag(191, true);
            }
        }
        setPending(LastUpdatedType.SLEEP_DAY, LastUpdatedType.SLEEP_WEEK, LastUpdatedType.SLEEP_MONTH);
    }
}
