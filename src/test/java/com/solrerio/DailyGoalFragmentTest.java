/*
 * Tests the daily goal page: the reached-goal broadcast, paging held while the celebration runs,
 * and the percent the progress animation uses. Goals and their counts are written through
 * GoalData, before or after the fragment exists, and the page is attached with GoalData.show.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyGoalFragmentTest {

    @Test
    public void reachingTheGoalOnTheGoalTabBroadcastsOnceAndHoldsPagingWhileAnimating() throws Exception {
        final List<Intent> reached = new ArrayList<>();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reached.add(intent);
            }
        }, new IntentFilter("action.goal.reached"));
        // With the goal tab current and flag 193 set, showing the page is expected to send one
        // broadcast and to clear the flag.
        PortfolioApp.getInstance().setCurrentTab(DashboardTab.TAB_GOAL);
        DimensionHelper.setFlag(193, true);
        // Target 3, met by the 3 counted today, so the page opens at 3/3.
        GoalTracking goal = GoalData.goal(Frequency.DAILY, 3, GoalStatus.ACTIVE, System.currentTimeMillis(), 0);
        GoalData.count(goal, new Date(), 3);

        View page = GoalData.show(DailyGoalFragment.newInstance(new Date(), goal)).findViewById(R.id.ll_goal_info).getRootView();

        assertEquals(1, reached.size());
        assertEquals(193, reached.get(0).getIntExtra("fragment_type", 0));
        assertEquals(DateUtils.getDateHash(new Date()), reached.get(0).getStringExtra("date"));
        assertFalse(DimensionHelper.isFlagSet(193));
        TextView progress = (TextView) page.findViewById(R.id.tv_goal_progress);
        TextView range = (TextView) page.findViewById(R.id.tv_goal_range);
        assertEquals("3/3", progress.getText().toString());
        String today = range.getText().toString();
        // While the animation runs, a click on previous leaves the shown range unchanged.
        page.findViewById(R.id.iv_previous).performClick();
        assertEquals(today, range.getText().toString());

        // Ten seconds let the celebration end, so the same click now moves to the day before,
        // which has 0/3.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.findViewById(R.id.iv_previous).performClick();
        assertNotEquals(today, range.getText().toString());
        assertEquals("0/3", progress.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Going back to the reached day shows it again without a second broadcast.
        page.findViewById(R.id.iv_next).performClick();
        assertEquals(today, range.getText().toString());
        assertEquals(1, reached.size());
    }

    @Test
    public void progressSnapsToTheAnimationsSteps() throws Exception {
        GoalTracking goal = GoalData.goal(Frequency.DAILY, 100, GoalStatus.ACTIVE, System.currentTimeMillis(), 0);
        DailyGoalFragment fragment = DailyGoalFragment.newInstance(new Date(), goal);
        // The fragment is built before the counts yet reflects them, so getProgressPercent reads
        // them when called. 27 of 100 comes back as 30 rather than 27, and after the second count
        // as 78.
        GoalData.count(goal, new Date(), 27);
        assertEquals(30f, fragment.getProgressPercent(), 0f);
        GoalData.count(goal, new Date(), 49);
        assertEquals(78f, fragment.getProgressPercent(), 0f);
    }
}
