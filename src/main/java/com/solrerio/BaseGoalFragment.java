package com.solrerio;

import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.util.Calendar;
import java.util.List;

/**
 * Base of the nightly sleep page: keeps the sleep minutes and the sleep goal of its date (480
 * minutes when none is stored). The numbers are read again on every resume; when a sync brings
 * new data they are read and checkGoalReached runs.
 */
public abstract class BaseGoalFragment extends DayPageFragment {
    public static final int DEFAULT_GOAL_MINUTES = 480;
    protected int progress;
    protected int goal = DEFAULT_GOAL_MINUTES;

    protected abstract String formatTimeRange(long startTime, long endTime);

    protected abstract void updateProgress(int percentage);

    protected abstract void checkGoalReached(boolean withAnimation);

    @Override
    protected void onSyncSucceeded() {
        loadData();
        checkGoalReached(LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_DAY));
    }

    protected boolean canShowGoalAnimation() {
        return goalAnimationAllowed;
    }

    @Override
    protected void loadData() {
        Calendar from = Calendar.getInstance();
        from.setTime(DateUtils.getStartOfDay(date));
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 1);
        List<MFSleepDay> sleepDays = LastUpdatedManager.getInstance().getSleepDays(from.getTime(), to.getTime());
        progress = 0;
        goal = DEFAULT_GOAL_MINUTES;
        if (!sleepDays.isEmpty()) {
            progress = sleepDays.get(0).getSleepMinutes();
            if (sleepDays.get(0).getGoalMinutes() > 0) {
                goal = sleepDays.get(0).getGoalMinutes();
            }
        }
    }
}
