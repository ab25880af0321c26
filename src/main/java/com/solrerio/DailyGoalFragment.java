/*
 * Displays progress toward a goal for one date as a frame animation, built on GoalFragment's
 * shared fields and views. newInstance fills in the date, goal and target. onCreateView looks up
 * the animation and sync views in the parent's layout, and updateAnimation later turns the
 * progress percent into an animation frame. When the goal is met and flag 193 in DimensionHelper
 * is set, a goal-reached broadcast and a celebration play, the surrounding views are hidden for a
 * while, and paging is blocked until the animation ends.
 */
package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.view.AnimationImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyGoalFragment extends GoalFragment {
    private static final String TAG = DailyGoalFragment.class.getSimpleName();

    private AnimationImageView animationView;
    private View syncView;

    public static DailyGoalFragment newInstance(Date day, GoalTracking goalTracking) {
        // Weekly goals in the current week start at the week's first day
        if (goalTracking.getFrequency() == Frequency.WEEKLY && DateUtils.isThisWeek(day)) {
            // The calendar starts from now rather than from day and keeps the time of day;
            // Locale.US makes getFirstDayOfWeek return Sunday.
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            day = calendar.getTime();
        }
        DailyGoalFragment goalFragment = new DailyGoalFragment();
        // The inherited fields are set directly rather than through an arguments Bundle, and
        // goalTarget copies the target at creation time.
        goalFragment.date = day;
        goalFragment.goalTracking = goalTracking;
        goalFragment.goalTarget = goalTracking.getTarget();
        return goalFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        syncView = view.findViewById(R.id.ln_sync);
        boolean lowMemory = PortfolioApp.getInstance().isLowMemoryDevice();
        animationView = (AnimationImageView) view.findViewById(R.id.iv_animation);
        // The same 98 appears as the divisor in updateAnimation; the last argument drops from 24
        // to 12 on low-memory devices.
        animationView.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_goal_daily), 0, 98, lowMemory ? 12 : 24);
        animationView.setTag(-1);
        animationView.setDeviceHasLowMemory(lowMemory);
        refreshViews();
        return view;
    }

    /**
     * A percent p becomes frame min(p,100)*76/98 with integer division, so 50 gives 38 and 100 or
     * more gives 77. With animations disabled the frame is set directly; otherwise nothing changes
     * unless the goal tab is current.
     */
    @Override
    protected void updateAnimation(boolean animated) {
        if (animationView != null) {
            int currentPercentage = Math.round(getProgressPercent());
            boolean isGoalAchieved = isGoalReached(currentPercentage, date);
            if (animationDisabled) {
                animationView.setAnimationPercentage(Math.min(currentPercentage, 100) * 76 / 98);
            } else {
                DashboardTab activeTab = PortfolioApp.getInstance().getCurrentTab();
                if (activeTab == DashboardTab.TAB_GOAL) {
                    if (isGoalAchieved) {
                        // The celebration plays only while the fragment is visible, and clearing
                        // flag 193 right after means it plays once; in every other case the frame
                        // is simply set.
                        final boolean celebrationPending = DimensionHelper.isFlagSet(193);
                        if (celebrationPending && isVisible()) {

                            showGoalReachedAnimation();
                            DimensionHelper.setFlag(193, false);
                        } else {

                            animationView.setAnimationPercentage(Math.min(currentPercentage, 100) * 76 / 98);
                        }
                    } else {
                        // Below the goal, a flag 193 that is still set gets cleared, so a later
                        // rise above the goal does not celebrate unless the flag is set again.
                        final boolean celebrationPending = DimensionHelper.isFlagSet(193);
                        // Only values up to 100 are animated when asked; larger values, or
                        // animated=false, jump straight to the frame.
                        if (currentPercentage <= 100 && animated) {
                            animationView.animateToPercentage(Math.min(currentPercentage, 100) * 76 / 98);
                        } else {
                            animationView.setAnimationPercentage(Math.min(currentPercentage, 100) * 76 / 98);
                        }
                        if (celebrationPending) {
                            DimensionHelper.setFlag(193, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String formatRange(long min, long max) {
        return DateRangeFormatter.formatRange(min, max);
    }

    /**
     * Sends a local broadcast with the date hash, zero value and points, the animation duration
     * and 193 as fragment_type, then plays the animation once. When it ends, the listener leaves
     * the view on frame 77, the frame updateAnimation shows for 100 percent.
     */
    @Override
    protected void showGoalReachedAnimation() {
        Intent intent = new Intent();
        intent.setAction("action.goal.reached");
        intent.putExtra("date", DateUtils.getDateHash(date));
        intent.putExtra("VALUE", 0);
        intent.putExtra("ACTIVITY_GOAL_POINTS", 0);
        intent.putExtra("UPDATE_DURATION", animationView.getDuration());
        intent.putExtra("fragment_type", 193);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
        animationView.playAnimation(true, 1);
        animationView.setListener(new AnimationImageView.AnimationListener() {
            @Override
            public void onAnimationFinished(Boolean successful) {
                if (animationView != null) {

                    animationView.setAnimationPercentage(77f);
                }
            }
        });
        // Hide the surrounding views while the animation plays, then show them again
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                infoView.setVisibility(View.INVISIBLE);
                detailView.setVisibility(View.INVISIBLE);
                syncView.setVisibility(View.INVISIBLE);
            }
        }, animationView.getDuration() + 1000);
        // With duration d in milliseconds, the views hide at d+1000 and reappear at 1.5d+2500; for
        // d = 2000 that is 3000 and 5500.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                infoView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.VISIBLE);
                syncView.setVisibility(View.VISIBLE);
            }
        }, (long) (animationView.getDuration() * 1.5f) + 2500);
    }

    /**
     * Page changes are ignored while an animation runs, so the date cannot change during it.
     */
    @Override
    protected void onPreviousPage() {
        if (!animationView.isAnimating()) {
            super.onPreviousPage();
        }
    }

    @Override
    protected void onNextPage() {
        if (!animationView.isAnimating()) {
            super.onNextPage();
        }
    }


    /**
     * The parent's value is rounded before the snapping below, so 25.6 becomes 26 and then 30, and
     * 77.5 becomes 78 and stays 78.
     */
    @Override
    protected float getProgressPercent() {
        int progressPercent = Math.round(super.getProgressPercent());
        // Values 26-29 become 30 and 75-77 become 78
        return progressPercent >= 26 && progressPercent <= 29 ? 30 : (progressPercent >= 75 && progressPercent <= 77) ? 78 : progressPercent;
    }

}
