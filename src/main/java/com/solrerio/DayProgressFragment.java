/*
 * Drives the day's circular progress animation and its goal-reached celebration. onCreateView
 * prepares the frame animation, passing 12 in place of 24 on low-memory devices. setProgress caps
 * the percentage at 100, maps it onto part of the animation's range and either animates or jumps
 * to that point. updateDataAndAnimate either raises a celebration through a local
 * "action.goal.reached" broadcast, the goal animation and timed hiding of the sync layout, or
 * falls back to setProgress. A DimensionHelper flag keyed 192 carries a pending celebration into
 * onResume and is cleared once the celebration runs.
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
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.view.AnimationImageView;

import java.util.Date;

public class DayProgressFragment extends BaseProgressFragment {

    private static final String TAG = DayProgressFragment.class.getSimpleName();
    private AnimationImageView progressCircle;
    private View syncLayout;

    public static DayProgressFragment newInstance(Date date) {
        // Only the field is set and no arguments bundle is attached, so the date is not saved in
        // arguments.
        DayProgressFragment fragment = new DayProgressFragment();
        fragment.date = date;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        syncLayout = view.findViewById(R.id.ln_sync);
        boolean hasLowMemory = PortfolioApp.getInstance().isLowMemoryDevice();


        progressCircle = (AnimationImageView) view.findViewById(R.id.iv_animation);
        progressCircle.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_activity_daily), 0, 100, hasLowMemory ? 12 : 24);
        progressCircle.setTag(-1);
        progressCircle.setDeviceHasLowMemory(hasLowMemory);
        return view;
    }

    @Override
    protected String formatRange(long start, long end) {
        return DateRangeFormatter.formatRange(start, end);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Float division: 7500 steps against a 10000 goal gives 75. A zero goal gives Infinity,
        // which the int cast turns into Integer.MAX_VALUE and setProgress caps at 100; zero steps
        // over a zero goal gives NaN and so 0.
        updateProgress((int) ((currentSteps * 100.0f) / stepGoal));
        // A celebration that a sync left pending while the page was away plays once it is shown;
        // the day counts as shown, so that sync's broadcast, if still on its way, plays none again.
        if (DimensionHelper.isFlagSet(192)) {
            FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_DAY);
            // Passing false for needAnimation leaves the set flag as the only trigger for the
            // celebration.
            updateDataAndAnimate(false, currentSteps, currentSteps);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (progressCircle != null) {
            progressCircle.release();
        }
    }

    @Override
    protected void updateProgress(int percent) {
        // Plain progress updates never animate; they only jump to the position.
        setProgress(percent, false);
    }

    private void setProgress(int percent, boolean playAnimationIfCached) {


        // Values above 100, such as 120 from stepping past the goal, are capped; values below 0
        // pass through unchanged.
        if (percent > 100) {
            percent = 100;
        }
        DashboardTab currentTab = PortfolioApp.getInstance().getCurrentTab();
        // The percentage is scaled to 76% of the animation's range.
        if (playAnimationIfCached && (currentTab == DashboardTab.TAB_ACTIVITY || currentTab == DashboardTab.TAB_UNKNOWN)) {
            // Traced: 100 percent gives 76 and 50 percent gives 38; integer division drops
            // fractions, so 33 gives 25.
            progressCircle.animateToPercentage((percent * 76) / 100);
            // Only the animated path marks the day as updated.
            FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_DAY);
            MFLogger.d(TAG, "Inside: " + TAG + ".setProgressCircleData: " + percent + ", date = " + date);
        } else {
            progressCircle.setAnimationPercentage((percent * 76) / 100);
            MFLogger.d(TAG, "Inside: " + TAG + ".setProgressCircleData: " + percent + ", date = " + date);
        }
    }

    @Override
    protected void updateDataAndAnimate(boolean needAnimation, int stepOld, int stepNew) {
        final boolean goalReached;
        boolean playAnimation = true;
        MFLogger.d(TAG, "Inside: " + TAG + ".setDataCircleAndPlayAnimationIfNeeded, needAnimation: " + needAnimation);
        MFLogger.d(TAG, "Inside: " + TAG + ".setDataCircleAndPlayAnimationIfNeeded, needAnimation: " + needAnimation + ", stepNew: " + stepNew + ", stepGoal: " + stepGoal);
        // Integer division: 12000 steps against a 10000 goal gives 120, which setProgress later
        // caps.
        int percent = (stepNew * 100) / stepGoal;
        // A goal counts as newly reached only when steps are at or above the goal, the date is
        // today, and no notification is recorded for this date under type 192.
        if (stepNew < stepGoal || !DateUtils.isToday(date) || DimensionHelper.hasGoalNotified(192, DateUtils.formatDate(date), null)) {
            goalReached = false;
        } else {
            goalReached = true;
        }
        // The pending flag is read before refreshGoalState is called.
        boolean isFlag = DimensionHelper.isFlagSet(192);
        refreshGoalState();
        // A celebration needs a newly reached goal, canAnimateGoal, and either an explicit request
        // or the pending flag.
        if (goalReached && canAnimateGoal() && (needAnimation || isFlag)) {
            Intent intent = new Intent();
            intent.setAction("action.goal.reached");
            intent.putExtra("date", DateUtils.formatDate(date));
            intent.putExtra("VALUE", stepNew);
            intent.putExtra("ACTIVITY_GOAL_POINTS", stepGoal);
            // The animation duration goes with the broadcast so the receivers can time their own
            // steps to match.
            intent.putExtra("UPDATE_DURATION", progressCircle.getDuration());
            intent.putExtra("fragment_type", 192);
            LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
            progressCircle.playAnimation(true, 1);
            // With duration D, the sync layout hides at D+1000 ms and returns at 1.5D+2500 ms; for
            // D=2000 that is 3000 ms and 5500 ms, and the day is marked updated at the second
            // point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncLayout.setVisibility(View.INVISIBLE);
                }
            }, progressCircle.getDuration() + 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncLayout.setVisibility(View.VISIBLE);
                    FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_DAY);
                }
            }, (long) (progressCircle.getDuration() * 1.5f) + 2500);
            // Clearing the flag keeps onResume from replaying this celebration; the return skips
            // setProgress, so the ring moves only by the celebration animation.
            DimensionHelper.setFlag(192, false);
            return;
        }
        // Animates only when animation was asked for, the goal is not newly reached and
        // canAnimateGoal holds; every other case jumps straight to the percentage.
        setProgress(percent, !needAnimation || goalReached || !canAnimateGoal() ? false : playAnimation);
    }
}
