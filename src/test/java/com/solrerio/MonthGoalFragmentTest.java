/*
 * Stores goals with phases and daily counts through GoalData and checks the monthly goal views.
 * The history fragment holds a pager with one page per month its phases reach, opened on the
 * latest, showing that month's share of days met, daily average and best streak; coming to rest on
 * the first page adds one earlier month while more remain. The daily month fragment's figures
 * count only the days a phase covers.
 */
package com.solrerio;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.fragment.goal.MonthViewDailyGoalFragment;
import com.portfolio.platform.fragment.goal.MonthViewHistoryGoalFragment;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthGoalFragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerShowsTheMonthsOfThePhasesWithTheirFiguresAndStopsAtTheFirst() throws Exception {
        // One phase running from 40 days before the 15th of month 1, which reaches back into the
        // previous year, to the 3rd of month 3; the pager first shows months 1 to 3.
        GoalTracking goal = GoalData.goal(Frequency.DAILY, 2, GoalStatus.ENDED, GoalData.at(1, 15, 9).getTime() - 40L * 86400000, GoalData.at(3, 3, 18).getTime());
        GoalData.count(goal, GoalData.at(3, 1, 12), 2);
        GoalData.count(goal, GoalData.at(3, 2, 12), 3);
        // Against the target 2, counts of 2, 3 and 1 give 2 met days of 3 (67%), an average of 6 /
        // 3 = 2.0 and a streak of 2.
        GoalData.count(goal, GoalData.at(3, 3, 12), 1);
        FragmentActivity activity = GoalData.show(MonthViewHistoryGoalFragment.newInstance(goal));
        MonthGoalFragment pager = (MonthGoalFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fl_month_pager);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);

        assertEquals(3, viewPager.getAdapter().getCount());
        // The pager opens on its last page, the latest month.
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals("March 2024", text(activity, R.id.tv_month));
        assertEquals("67% of days met", text(activity, R.id.tv_percent_goal_met));
        assertEquals("2.0 a day on average", text(activity, R.id.tv_average));
        assertEquals("Best streak: 2 days", text(activity, R.id.tv_best_streak));

        viewPager.setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("January 2024", text(activity, R.id.tv_month));
        assertTrue(pager.canScrollBack());
        // An idle scroll state on page 0 while more can load adds one earlier month, taking the
        // count from 3 to 4.
        pager.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(4, viewPager.getAdapter().getCount());
        assertFalse(pager.canScrollBack());
        viewPager.setCurrentItem(0, false);
        // Once the phase's first month has been reached, nothing more is added.
        pager.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE, true);
        assertEquals(4, viewPager.getAdapter().getCount());
    }

    @Test
    public void monthFiguresCountOnlyTheDaysThePhasesCover() throws Exception {
        // The phases cover days 1 to 2 and 5 to 7, so the counts on days 3, 4 and 8 fall outside.
        GoalTracking goal = GoalData.goal(Frequency.DAILY, 2, GoalStatus.ENDED,
                GoalData.at(3, 1, 8).getTime(), GoalData.at(3, 2, 20).getTime(), GoalData.at(3, 5, 8).getTime(), GoalData.at(3, 7, 10).getTime());
        int[] counts = {2, 2, 5, 0, 2, 1, 2, 4};
        for (int day = 1; day <= counts.length; day++) {
            GoalData.count(goal, GoalData.at(3, day, 12), counts[day - 1]);
        }
        // The figures are read without attaching the fragment to an activity.
        MonthViewDailyGoalFragment month = MonthViewDailyGoalFragment.newInstance(GoalData.at(3, 1, 0), goal);

        // Covered counts 2, 2, 2, 1, 2: 4 of 5 days meet target 2 (80%), the average is 9 / 5 =
        // 1.8, and the best streak is 2, from days 1 and 2.
        assertEquals(80f, month.getPercentGoalMet(), 0f);
        assertEquals(1.8f, month.getAverage(), 0.001f);
        assertEquals(2, month.getBestStreak());
    }
}
