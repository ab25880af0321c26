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

import java.util.Date;

/**
 * Base of the daily progress pages: the numbers of date are read again (loadData) on every
 * resume, and onSyncSucceeded runs when a sync brings new data while the page has its view.
 */
public abstract class DayPageFragment extends Fragment {
    protected Date date;
    protected boolean goalAnimationAllowed;
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("SYNC_STATUS") == SyncState.SYNCING_SUCCESS && getView() != null) {
                onSyncSucceeded();
            }
        }
    };

    protected abstract void loadData();

    protected abstract void onSyncSucceeded();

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
}
