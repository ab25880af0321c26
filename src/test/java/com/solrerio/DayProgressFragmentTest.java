/*
 * Tests the day progress page and the once-per-day goal celebration on the activity tab. Steps
 * arrive through ActivityData.sync. The celebration is observed as action.goal.reached local
 * broadcasts, and the before and after reset keeps these from reaching receivers left by other
 * tests.
 */
package com.solrerio;

import android.content.Intent;

import com.katespade.connected.R;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.view.AnimationImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayProgressFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
    }

    @Test
    public void todaysStepsShowAgainstTheGoal() {
        sync(steps(daysAgo(0, 0, 0), 7500));

        // The page is built for today, the day of the synced sample.
        DayProgressFragment fragment = DayProgressFragment.newInstance(new Date());
        GoalData.show(fragment);

        // 75 % of the goal on the 76 % of the frames that the progress uses.
        assertEquals(57, ((AnimationImageView) fragment.getView().findViewById(R.id.iv_animation)).getCurrentDisplayingPercentage());
    }

    @Test
    public void reachingTodaysGoalOnTheDashboardIsCelebratedOnce() {
        ActivityData.openDashboard(DashboardTab.TAB_ACTIVITY);
        // The dashboard is open before listening starts, so only broadcasts caused by the sync are
        // counted.
        List<Intent> reached = ActivityData.listen("action.goal.reached");

        // Exactly 10,000 steps must be enough for the one broadcast, which carries the day, the
        // value and fragment type 192, after which flag 192 is cleared.
        sync(steps(daysAgo(0, 0, 0), 10000));

        assertEquals(1, reached.size());
        assertEquals(DateUtils.formatDate(new Date()), reached.get(0).getStringExtra("date"));
        assertEquals(10000, reached.get(0).getIntExtra("VALUE", 0));
        assertEquals(192, reached.get(0).getIntExtra("fragment_type", 0));
        assertFalse(DimensionHelper.isFlagSet(192));

        // Once the celebration has run, more steps on the same day bring no other.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // 500 more steps at 00:10 on the same day send nothing.
        sync(steps(daysAgo(0, 0, 10), 500));
        assertEquals(1, reached.size());
    }

    @Test
    public void aGoalReachedWhileTheDashboardIsAwayIsCelebratedOnReturn() {
        // Paused and stopped before the goal is reached, the dashboard broadcasts nothing; after
        // start, resume and an idle it broadcasts exactly once.
        ActivityController<DashboardActivity> dashboard = ActivityData.openDashboard(DashboardTab.TAB_ACTIVITY).pause().stop();
        List<Intent> reached = ActivityData.listen("action.goal.reached");
        sync(steps(daysAgo(0, 0, 0), 10000));
        assertEquals(0, reached.size());

        dashboard.start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, reached.size());
        assertFalse(DimensionHelper.isFlagSet(192));
    }
}
