/*
 * Tests the goal-reminder settings list and its add screen against stored goals and preference
 * flags. Before each test, AsyncTask work is redirected to run inline, so loads finish inside
 * setup or a looper idle. startFromIntent takes the next intent the application started, checks
 * its target and builds that activity from it, so one screen can open the next as in the app. Rows
 * are read as RecyclerView children.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.GoalData;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationGoalTrackingSettingActivityTest {

    @Before
    public void runLoadsInline() {
        // Without this the loads run on a background executor, and rows could be counted before
        // any are bound.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <T extends Activity> ActivityController<T> startFromIntent(Class<T> type) {
        Intent intent = shadowOf(PortfolioApp.getInstance()).getNextStartedActivity();
        // Asserting the target class first makes a wrong navigation fail here rather than as an
        // odd view lookup later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static View row(Activity activity, int position) {
        // getChildAt indexes attached child views, so it matches adapter positions only while
        // every row is attached.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount();
    }

    @Test
    public void remindersListAndDeleteOneAtATimeDownToTheEmptyState() throws Exception {
        GoalData.goal(Frequency.DAILY, 3, GoalStatus.ACTIVE, System.currentTimeMillis(), 0);
        // One daily active goal plus the active-goal flag set true gives two rows, a step-goal
        // reminder and a reminder for that goal. With both present, add is disabled and dimmed to
        // 0.3.
        PreferencesManager.getInstance().setBoolean("keygoalnotificationactivegoalenable", true);
        NotificationGoalTrackingSettingActivity.start(PortfolioApp.getInstance());
        Activity activity = startFromIntent(NotificationGoalTrackingSettingActivity.class).get();
        View add = activity.findViewById(R.id.btn_add);

        assertEquals(2, rows(activity));
        assertEquals("Daily step goal complete", text(row(activity, 0), R.id.tv_goal_type));
        assertEquals("Daily goal complete", text(row(activity, 1), R.id.tv_goal_type));
        assertEquals("Drink water", text(row(activity, 1), R.id.tv_goal_name));
        assertFalse(add.isEnabled());
        assertEquals(0.3f, add.getAlpha(), 0f);

        row(activity, 1).performClick();
        // After clicking row 1, row 0 still hides its delete icon, so only the clicked row shows
        // one.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.img_delete).getVisibility());
        row(activity, 1).findViewById(R.id.img_delete).performClick();
        shadowOf(getMainLooper()).idle();

        // Reading with a default of true means the check passes only if deleting the goal reminder
        // actually wrote false.
        assertFalse(PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationactivegoalenable", true));
        assertEquals(1, rows(activity));
        // With one reminder gone, add becomes enabled again.
        assertTrue(add.isEnabled());

        row(activity, 0).performClick();
        row(activity, 0).findViewById(R.id.img_delete).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows(activity));
        // Deleting the last reminder leaves no rows and shows the no-goal view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noGoalTrackingView).getVisibility());
    }

    @Test
    public void addScreenSavesTheTickedRemindersAndTheListShowsThemOnReturn() throws Exception {
        // A weekly active goal and no reminder flags set beforehand.
        GoalData.goal(Frequency.WEEKLY, 3, GoalStatus.ACTIVE, System.currentTimeMillis(), 0);
        NotificationGoalTrackingSettingActivity.start(PortfolioApp.getInstance());
        ActivityController<NotificationGoalTrackingSettingActivity> settings = startFromIntent(NotificationGoalTrackingSettingActivity.class);
        settings.get().findViewById(R.id.btn_add).performClick();
        // Paused while the add screen is in front, then resumed later so it reloads what was
        // saved.
        settings.pause();

        Activity add = startFromIntent(AddGoalNotificationActivity.class).get();
        assertEquals("Weekly goal complete", text(row(add, 1), R.id.tv_goal_type));
        assertEquals(View.VISIBLE, row(add, 0).findViewById(R.id.img_delete).getVisibility());
        // Before any click, row 0 shows its icon and row 1 does not. Clicking both flips them, so
        // saving keeps the weekly goal reminder and turns the step-goal flag off.
        assertEquals(View.GONE, row(add, 1).findViewById(R.id.img_delete).getVisibility());
        row(add, 0).performClick();
        row(add, 1).performClick();
        add.findViewById(R.id.btn_save).performClick();

        settings.resume();
        // Resume plus an idle reload the list: one row, the weekly goal reminder.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rows(settings.get()));
        assertEquals("Weekly goal complete", text(row(settings.get(), 0), R.id.tv_goal_type));
        // The default of true again means the step-goal flag must have been stored as false.
        assertFalse(PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationstepgoalenable", true));
    }
}
