/*
 * Syncs sleep runs and checks the sleep goal fragment and the dashboard against the 480-minute
 * goal. It covers the percentage the progress animation shows and a goal-reached broadcast sent
 * once when the goal is met. It also checks that the sync row is hidden during the celebration and
 * shown again after, and that a goal met while the dashboard is stopped is announced when it
 * resumes.
 */
package com.solrerio;

import android.content.Intent;
import android.view.View;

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
import static com.solrerio.SleepData.run;
import static com.solrerio.SleepData.sync;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepGoalFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
    }

    private static AnimationImageView animation(SleepGoalFragment fragment) {
        return (AnimationImageView) fragment.getView().findViewById(R.id.iv_animation);
    }

    @Test
    public void lastNightShowsAgainstTheGoal() {
        // Restful for 200 minutes, awake for 30, then light for 100, all in one group.
        Date start = daysAgo(0, 0, 30);
        // 300 minutes asleep; the 30 awake ones don't count.
        sync(run(start, 0, 0, 0, 200), run(start, 0, 2, 200, 230), run(start, 0, 1, 230, 330));

        SleepGoalFragment fragment = SleepGoalFragment.newInstance(new Date());
        GoalData.show(fragment);

        // 62 % of the 480-minute goal, on the 56 % of the frames that the progress uses.
        assertEquals(34, animation(fragment).getCurrentDisplayingPercentage());
    }

    @Test
    public void reachingTheGoalIsCelebratedOnceAndTheSyncRowComesBack() {
        SleepGoalFragment fragment = SleepGoalFragment.newInstance(new Date());
        GoalData.show(fragment);
        // Listening starts after the fragment is shown, so only broadcasts from the sync below are
        // counted.
        List<Intent> reached = ActivityData.listen("action.goal.reached");

        sync(run(daysAgo(0, 0, 30), 0, 0, 0, 480));

        assertEquals(1, reached.size());
        // 191 is the same value later passed to DimensionHelper.setGoalNotified for this goal.
        assertEquals(191, reached.get(0).getIntExtra("fragment_type", 0));
        assertEquals(480, reached.get(0).getIntExtra("VALUE", 0));
        assertEquals(480, reached.get(0).getIntExtra("ACTIVITY_GOAL_POINTS", 0));
        View syncRow = fragment.getView().findViewById(R.id.ln_sync);
        int duration = animation(fragment).getDuration();
        // Waiting the animation's length plus one second lands during the celebration.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(duration + 1000));
        assertEquals(View.INVISIBLE, syncRow.getVisibility());
        assertEquals(55, animation(fragment).getCurrentDisplayingPercentage());
        // Half the duration plus 1.5 s more brings the sync row back.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(duration / 2 + 1500));
        assertEquals(View.VISIBLE, syncRow.getVisibility());

        // The dashboard marks the goal announced when its overlay ends.
        DimensionHelper.setGoalNotified(191, DateUtils.formatDate(new Date()));
        // With the goal marked as announced for today, a further 20 light minutes must not send
        // another broadcast.
        sync(run(daysAgo(0, 0, 30), 0, 1, 480, 500));
        assertEquals(1, reached.size());
    }

    @Test
    public void aGoalReachedWhileTheDashboardIsAwayIsCelebratedOnReturn() {
        // The dashboard is taken through pause to stop before the goal is reached.
        ActivityController<DashboardActivity> dashboard = ActivityData.openDashboard(DashboardTab.TAB_SLEEP).pause().stop();
        List<Intent> reached = ActivityData.listen("action.goal.reached");
        sync(run(daysAgo(0, 0, 30), 0, 0, 0, 480));
        // Nothing is sent while the dashboard is stopped.
        assertEquals(0, reached.size());

        // Resuming the dashboard and draining the looper sends the pending announcement.
        dashboard.start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(191, reached.get(0).getIntExtra("fragment_type", 0));
    }
}
