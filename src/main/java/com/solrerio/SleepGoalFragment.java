/*
 * Shows the day's sleep progress as a frame animation and celebrates reaching the goal.
 * updateProgress and checkGoalReached both lead to setProgress, which caps the value at 100
 * percent, skips repeats by storing the last value in the view's tag, and scales it to the
 * animation's progress. When today's goal is newly reached, checkGoalReached instead broadcasts
 * action.goal.reached and plays the celebration. Flag 191 carries a pending celebration into
 * onResume, and onAnimationFinished restores the sync row and the full-progress frame.
 */
package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.view.AnimationImageView;

import java.util.Date;

public class SleepGoalFragment extends BaseGoalFragment implements AnimationImageView.AnimationListener {
    private static final String TAG = SleepGoalFragment.class.getSimpleName();
    private AnimationImageView animationView;
    private View syncLayout;

    public static SleepGoalFragment newInstance(Date date) {
        SleepGoalFragment fragment = new SleepGoalFragment();
        fragment.date = date;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        syncLayout = view.findViewById(R.id.ln_sync);

        boolean isLowMemory = PortfolioApp.getInstance().isLowMemoryDevice();
        animationView = (AnimationImageView) view.findViewById(R.id.iv_animation);
        // The animation runs from frame 0 to 101, and the last argument is halved on low-memory
        // devices.
        animationView.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_sleep_daily), 0, 101, isLowMemory ? 12 : 24);
        // A tag of -1 means no percentage has been shown yet, so the first setProgress call always
        // applies.
        animationView.setTag(-1);
        animationView.setListener(this);
        animationView.setDeviceHasLowMemory(isLowMemory);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateProgress((progress * 100) / goal);
        // A celebration that a sync left pending while the page was away plays once it is shown;
        // the night counts as shown, so that sync's broadcast, if still on its way, plays none again.
        if (DimensionHelper.isFlagSet(191)) {
            LastUpdatedManager.getInstance().setLastUpdated(LastUpdatedType.SLEEP_DAY);
            checkGoalReached(false);
        }
    }

    @Override
    protected String formatTimeRange(long startTime, long endTime) {
        return DateRangeFormatter.formatRange(startTime, endTime);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (animationView != null) {
            // Frees the animation when the fragment detaches.
            animationView.release();
        }
    }

    @Override
    protected void updateProgress(int percentage) {
        setProgress(percentage, false);
    }

    private void setProgress(int percentage, boolean animated) {
        if (percentage > 100) {
            percentage = 100;
        }

        // The same percentage as last shown causes no redraw and no restart of the animation.
        if (percentage == (int) animationView.getTag()) {
            return;
        }

        animationView.setTag(percentage);

        // Maps 0 to 100 percent onto the animation's progress scale with integer division: 100
        // gives 55 and 50 gives 27.
        int progress = (percentage * 56) / 101;

        DashboardTab dashboardTab = PortfolioApp.getInstance().getCurrentTab();
        // Animates only while the sleep tab or the tab with ordinal 0 is current; on any other tab
        // it jumps straight to the value.
        if (animated && (dashboardTab == DashboardTab.TAB_SLEEP || dashboardTab.ordinal() == 0)) {
            animationView.animateToPercentage(progress);
            LastUpdatedManager.getInstance().setLastUpdated(LastUpdatedType.SLEEP_DAY);
        } else {
            animationView.setAnimationPercentage(progress);
        }
    }

    @Override
    protected void checkGoalReached(boolean updateWithAnimation) {
        int percentage = (progress * 100) / goal;

        boolean goalNewlyReached = progress >= goal && DateUtils.isToday(date) && !DimensionHelper.hasGoalNotified(191, DateUtils.formatDate(date), null); // goal reached and this is today and this animation hasn't been shown
        // Both of these values are read before refreshGoalState is called.
        boolean celebrationPending = DimensionHelper.isFlagSet(191);
        refreshGoalState();

        if (goalNewlyReached && canShowGoalAnimation() && (updateWithAnimation || celebrationPending)) {
            Intent intent = new Intent();
            intent.setAction("action.goal.reached");
            intent.putExtra("date", DateUtils.formatDate(date));
            intent.putExtra("VALUE", progress);
            intent.putExtra("ACTIVITY_GOAL_POINTS", goal);
            intent.putExtra("UPDATE_DURATION", animationView.getDuration());
            intent.putExtra("fragment_type", 191);
            LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);

            // Clearing the flag keeps onResume from replaying this celebration.
            animationView.playAnimation(true, 1);
            DimensionHelper.setFlag(191, false);
            // The sync row is hidden one second after the goal animation's duration and shown
            // again at 1.5 durations plus 2.5 s, after the hide.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncLayout.setVisibility(View.INVISIBLE);
                }
            }, animationView.getDuration() + 1000);
            // With a 2000 ms animation, the row hides at 3000 ms and reappears at 5500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncLayout.setVisibility(View.VISIBLE);
                }
            }, (long) (animationView.getDuration() * 1.5f) + 2500);

        } else {
            // Animates only when asked to, the goal is not newly reached and a goal animation may
            // be shown; otherwise the frame jumps straight to the value.
            setProgress(percentage, updateWithAnimation && !goalNewlyReached && canShowGoalAnimation());
        }


    }

    @Override
    public void onAnimationFinished(Boolean finished) {
        LastUpdatedManager.getInstance().setLastUpdated(LastUpdatedType.SLEEP_DAY);
        if (finished) {
            syncLayout.setVisibility(View.VISIBLE);
            // 55.445545 is 100 * 56 / 101 without the integer truncation that setProgress applies,
            // so this is the frame for full progress.
            animationView.setAnimationPercentage(55.445545F);
        }
    }
}
