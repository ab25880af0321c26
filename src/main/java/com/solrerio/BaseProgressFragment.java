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
import com.portfolio.platform.helper.FitnessHelper;

import java.util.Date;

/**
 * Base of the daily step page: keeps the steps and the step goal of its date. The numbers are
 * read again on every resume; when a sync brings new data they are read and handed to
 * updateDataAndAnimate with the old and new step counts.
 */
public abstract class BaseProgressFragment extends Fragment {
    protected Date date;
    protected int currentSteps;
    protected int stepGoal = 1;
    private boolean goalAnimationAllowed;
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("SYNC_STATUS") == SyncState.SYNCING_SUCCESS && getView() != null) {
                int stepOld = currentSteps;
                loadData();
                updateDataAndAnimate(FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_DAY), stepOld, currentSteps);
            }
        }
    };

    protected abstract String formatRange(long start, long end);

    protected abstract void updateProgress(int percent);

    protected abstract void updateDataAndAnimate(boolean needAnimation, int stepOld, int stepNew);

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

    protected boolean canAnimateGoal() {
        return goalAnimationAllowed;
    }

    private void loadData() {
        currentSteps = FitnessHelper.getInstance().getSteps(date);
        stepGoal = Math.max(1, FitnessHelper.getInstance().getStepGoal(date));
    }
}
