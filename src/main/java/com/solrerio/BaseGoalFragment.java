package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base of the nightly sleep page: keeps the sleep minutes and the sleep goal of its date (480
 * minutes when none is stored). The numbers are read again on every resume; when a sync brings
 * new data they are read and checkGoalReached runs.
 */
public abstract class BaseGoalFragment extends Fragment {
    protected static final int DEFAULT_GOAL_MINUTES = 480;
    protected Date date;
    protected int progress;
    protected int goal = DEFAULT_GOAL_MINUTES;
    private boolean goalAnimationAllowed;
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("SYNC_STATUS") == SyncState.SYNCING_SUCCESS && getView() != null) {
                loadData();
                checkGoalReached(LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_DAY));
            }
        }
    };

    protected abstract String formatTimeRange(long startTime, long endTime);

    protected abstract void updateProgress(int percentage);

    protected abstract void checkGoalReached(boolean withAnimation);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_day_progress, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver, new IntentFilter("action.sync.state"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncReceiver);
    }

    /**
     * The goal animation may play only while the page is resumed and shown.
     */
    protected void refreshGoalState() {
        goalAnimationAllowed = isResumed() && isVisible();
    }

    protected boolean canShowGoalAnimation() {
        return goalAnimationAllowed;
    }

    private void loadData() {
        Calendar from = Calendar.getInstance();
        from.setTime(DateUtils2.getStartOfDay(date));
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
