/*
 * Tests when countdown celebrations appear. Progress and completion calls on CountDownManager
 * start CountDownCelebrationActivity directly, and nextCelebration pops the intent of the next
 * started activity and builds it so its views can be read. The second test saves an active
 * countdown and puts the watch in range. It then checks the alarms that enableCountDown schedules
 * and disableCountDown removes.
 */
package com.solrerio;

import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.putInRange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.countdown.CountDownCelebrationActivity;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CountDownManagerTest {

    private static CountDownCelebrationActivity nextCelebration() {
        Intent intent = shadowOf(PortfolioApp.getInstance()).getNextStartedActivity();
        // Returns null when no activity was started since the last pop; setup takes the activity
        // through create, start and resume.
        return intent == null ? null : Robolectric.buildActivity(CountDownCelebrationActivity.class, intent).setup().get();
    }

    @Test
    public void eachCelebrationComesOnceAtItsMilestone() {
        // 49 is below the halfway mark, and completion before the CHECK_CELEBRATION_COUNTDOWN
        // preference is set further down starts nothing.
        CountDownManager.onProgressReached(49, PortfolioApp.getInstance());
        CountDownManager.onCountDownCompleted();
        assertNull(nextCelebration());
        CountDownManager.onProgressReached(50, PortfolioApp.getInstance());
        CountDownCelebrationActivity half = nextCelebration();
        ImageView image = (ImageView) half.findViewById(R.id.iv_animation);
        assertEquals(R.drawable.ksgoalhalfway, shadowOf(image.getDrawable()).getCreatedFromResId());
        half.findViewById(R.id.btn_countdown_celebration_cancel).performClick();
        assertTrue(half.isFinishing());
        // Once the halfway celebration has been shown, 80 brings no new one.
        CountDownManager.onProgressReached(80, PortfolioApp.getInstance());
        assertNull(nextCelebration());

        PreferencesManager.getInstance().setBoolean("CHECK_CELEBRATION_COUNTDOWN", true);
        CountDownManager.onCountDownCompleted();
        TextView title = (TextView) nextCelebration().findViewById(R.id.tv_countdown_celebration_title);
        assertEquals(PortfolioApp.getInstance().getString(R.string.full_countdown_celebration_title), title.getText().toString());
        CountDownManager.onCountDownCompleted();
        assertNull(nextCelebration());
    }

    @Test
    public void theWatchsCountdownHasAnAlarmForItsNextCelebration() {
        // A two-hour countdown from now: its halfway point is now + 3,600,000 ms and its end is
        // now + 7,200,000 ms.
        long now = System.currentTimeMillis();
        CountDown countDown = new CountDown("trip", "Vacation", "", now, now + 7200000L, CountDownStatus.ACTIVE);
        AppDataManager.getInstance().getCountDownData().saveCountDown(countDown);
        putInRange("W123456789");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) PortfolioApp.getInstance().getSystemService(Context.ALARM_SERVICE));

        CountDownManager.enableCountDown(countDown);
        assertEquals(now + 3600000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        // Opening the celebration that the halfway alarm would launch moves the next scheduled
        // alarm on to the countdown's end.
        Robolectric.buildActivity(CountDownCelebrationActivity.class, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()).setup();
        assertEquals(now + 7200000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        Intent celebration = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("FULL_COUNTDOWN_CELEBRATION", celebration.getStringExtra("COUNTDOWN_CELEBRATION_TYPE"));

        CountDownManager.disableCountDown();
        // The alarm list is read only after GoalTestSupport.idle has run.
        idle();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
