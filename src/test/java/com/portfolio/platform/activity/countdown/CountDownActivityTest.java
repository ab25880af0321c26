/*
 * Robolectric tests of the countdown screen, which reads countdowns stored with saveCountDown.
 * open starts it from a fragment in a host activity, as the feature list does, and idles so
 * loading ends before asserting. The tests cover the remaining time and its rounding, the popup
 * menu, adding a countdown and its onboarding dialog, the enable switch writing to the watch or
 * opening error screens, assigning the countdown to a watch button, ended countdowns and their
 * celebration, the month calendar and the past list. saveCountDown and errorOf are package-visible
 * and are shared with the other countdown tests.
 */
package com.portfolio.platform.activity.countdown;

import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.model.CalendarDate;
import com.solrerio.AlertDialogFragment;
import com.solrerio.AppDataManager;
import com.solrerio.DateUtils;
import com.solrerio.LinkSlimHelper;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {
    /**
     * One minute in milliseconds; every offset below is built from it.
     */
    private static final long MINUTE = 60000L;
    private static final String SERIAL = "W123456789";

    /**
     * Saves an ACTIVE countdown straight into the data store, bypassing the screens, and returns
     * it so a caller can change and save it again.
     */
    static CountDown saveCountDown(String uri, String name, String note, long createdAt, long endedAt) {
        CountDown countDown = new CountDown(uri, name, note, createdAt, endedAt, CountDownStatus.ACTIVE);
        AppDataManager.getInstance().getCountDownData().saveCountDown(countDown);
        return countDown;
    }

    /**
     * Fails unless the intent opens the error screen, then returns its EXTRA_ERROR so callers
     * compare error enums.
     */
    static Object errorOf(Intent intent) {
        assertEquals(ErrorOnboardingActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getSerializableExtra("EXTRA_ERROR");
    }

    /**
     * Opened as the feature list opens it: from a fragment, with the gesture.
     */
    private static CountDownActivity open(Gesture gesture) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once so start can launch from it; the started intent
        // is recorded on the host activity.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        CountDownActivity.start(fragment, gesture, 2000);
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // idle() lets the screen's loading work run before the caller asserts.
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewGroup openMenu(Activity activity) {
        activity.findViewById(R.id.btn_countdown).performClick();
        // The menu is a popup window; each child of its content view is one row.
        return (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Intent nextStarted(Activity activity) {
        // Read from the application, so starts made through the app context are caught as well as
        // the activity's own.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheTimeLeftAndTheMenuOfTheActiveCountdown() {
        long now = System.currentTimeMillis();
        // The end is 26 h 30 min 30 s away: 1 day, 2 hours and 30.5 minutes, shown as 31 minutes
        // because a part minute rounds up. The note's extra spaces and line breaks collapse to
        // single spaces in menu row 1.
        saveCountDown("trip", "Vacation", "  Trip\n\n to  Rome ", now, now + (26 * 60 + 30) * MINUTE + 30000);
        CountDownActivity activity = open(Gesture.TRIPLE_PRESS);

        // The gesture reaches the screen as its int value in the "gesture" extra.
        assertEquals(Gesture.TRIPLE_PRESS.getValue(), activity.getIntent().getIntExtra("gesture", -1));
        assertEquals("1", text(activity, R.id.tv_days));
        assertEquals("2", text(activity, R.id.tv_hours));
        assertEquals("31", text(activity, R.id.tv_minutes));
        ViewGroup menu = openMenu(activity);
        assertEquals(3, menu.getChildCount());
        assertEquals("Trip to Rome", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_action_title)).getText().toString());
        // The third row starts a screen with the countdown's uri under COUNT_DOWN_URI.
        menu.getChildAt(2).performClick();
        assertEquals("trip", nextStarted(activity).getStringExtra("COUNT_DOWN_URI"));
    }

    @Test
    public void aPartMinuteRoundsUpAndCarriesIntoHoursAndDays() {
        long now = System.currentTimeMillis();
        // 47 h 59 min 30 s rounds up to 48 h 00 min, which carries into exactly 2 days, 0 hours
        // and 0 minutes.
        saveCountDown("soon", "Festival", "", now, now + ((24 + 23) * 60 + 59) * MINUTE + 30000);
        CountDownActivity activity = open(Gesture.NONE);
        assertEquals("2", text(activity, R.id.tv_days));
        assertEquals("0", text(activity, R.id.tv_hours));
        assertEquals("0", text(activity, R.id.tv_minutes));
    }

    @Test
    public void withoutACountdownTheKindsToAddAreOfferedAndTheOnboardingFollowsAnAdd() {
        CountDownActivity activity = open(Gesture.NONE);
        activity.findViewById(R.id.tv_add_wedding).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The wedding choice opens the add screen for a result with COUNT_DOWN_MODEL 1.
        assertEquals(1, add.getIntExtra("COUNT_DOWN_MODEL", -1));

        // An OK result from the add screen brings up the onboarding dialog, tagged
        // COUNTDOWN_ON_BOARDING.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        View onboarding = ((AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTDOWN_ON_BOARDING")).getView();
        ((SwitchCompat) onboarding.findViewById(R.id.sc_show_message_again)).setChecked(true);
        onboarding.findViewById(R.id.bt_got_it).performClick();
        // Got it saves the switch state under KEY_SHOW_MESSAGE_AGAIN and sets the screen's result
        // to OK.
        assertTrue(LinkSlimHelper.getBoolean(activity, "KEY_SHOW_MESSAGE_AGAIN", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theSwitchPutsTheCountdownOnTheWatchAndTurnsBackWhenTheWatchFails() {
        long now = System.currentTimeMillis();
        saveCountDown("party", "Festival", "", now, now + 90 * MINUTE);
        putInRange(SERIAL);
        setBluetooth(true);
        CountDownActivity activity = open(Gesture.NONE);
        SwitchCompat enable = (SwitchCompat) activity.findViewById(R.id.sc_countdown_enable);

        enable.setChecked(true);
        // A progress dialog shows while the watch write runs and closes once idle() finishes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Turning the switch on writes created-at and ended-at to the watch, and turning it off
        // clears the setting.
        assertArrayEquals(new long[]{now, now + 90 * MINUTE}, (long[]) ButtonService.deviceReadSetting(PortfolioApp.getInstance(), SERIAL, ButtonService.SETTING_COUNTDOWN));
        enable.setChecked(false);
        idle();
        assertNull(ButtonService.deviceReadSetting(PortfolioApp.getInstance(), SERIAL, ButtonService.SETTING_COUNTDOWN));

        ButtonService.leaveRange(PortfolioApp.getInstance(), SERIAL);
        // With the watch out of range the write fails, the switch turns back off and the
        // connection error screen opens.
        enable.setChecked(true);
        idle();
        assertFalse(enable.isChecked());
        assertEquals(ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, errorOf(nextStarted(activity)));
        setBluetooth(false);
        // With Bluetooth off the error screen opens right away, without an idle, before any write
        // is tried.
        enable.setChecked(true);
        assertEquals(ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED, errorOf(nextStarted(activity)));
    }

    @Test
    public void aSlimWatchWithoutTheCountdownOnAButtonOffersToSetIt() {
        long now = System.currentTimeMillis();
        saveCountDown("slim", "Festival", "", now, now + 90 * MINUTE);
        // The slim watch's triple press holds action 2002, so Set to watch opens the assign screen
        // asking for action 2008.
        putInRange("L123456789", Gesture.TRIPLE_PRESS, 2002);
        CountDownActivity activity = open(Gesture.NONE);
        activity.findViewById(R.id.set_to_watch_btn).performClick();
        Intent assign = nextStarted(activity);
        assertEquals(AssignFeatureToWatchActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(2008, assign.getIntExtra("LINK_ACTION", 0));

        putInRange("L123456789", Gesture.TRIPLE_PRESS, 2008);
        // Once triple press already holds 2008 the whole track-on-watch row is hidden.
        assertEquals(View.GONE, open(Gesture.NONE).findViewById(R.id.ln_track_on_watch).getVisibility());
    }

    @Test
    public void aCountdownPastItsEndIsCompletedAndCelebrated() {
        long now = System.currentTimeMillis();
        // Ended a minute ago: the countdown view is hidden, the ended view is shown and
        // CHECK_CELEBRATION_COUNTDOWN is set.
        saveCountDown("done", "Festival", "", now - 90 * MINUTE, now - MINUTE);
        CountDownActivity activity = open(Gesture.NONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wrapper_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wrapper_2).getVisibility());
        assertTrue(PreferencesManager.getSharedPreferences().getBoolean("CHECK_CELEBRATION_COUNTDOWN", false));
        // The celebration opens only after a delay, so the main looper is run 15 seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("FULL_COUNTDOWN_CELEBRATION", nextStarted(activity).getStringExtra("COUNTDOWN_CELEBRATION_TYPE"));
        // Opening the screen again after the celebration hides rl_wrapper_2.
        assertEquals(View.GONE, open(Gesture.NONE).findViewById(R.id.rl_wrapper_2).getVisibility());
    }

    @Test
    public void aCountdownWhoseEndAlarmWasCelebratedIsNotCelebratedAgain() {
        long now = System.currentTimeMillis();
        saveCountDown("done", "Festival", "", now - 90 * MINUTE, now - MINUTE);
        // The end alarm brings up "It's here!".
        CountDownCelebrationActivity.start(PortfolioApp.getInstance(), "FULL_COUNTDOWN_CELEBRATION");
        Robolectric.buildActivity(CountDownCelebrationActivity.class, shadowOf(PortfolioApp.getInstance()).getNextStartedActivity()).setup();

        CountDownActivity activity = open(Gesture.NONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(nextStarted(activity));
    }

    @Test
    public void anEditThatMovesTheEndToTodayShowsTheCountdownEndedOnReturn() {
        long now = System.currentTimeMillis();
        saveCountDown("trip", "Vacation", "", now, now + 2 * 1440 * MINUTE);
        // Built from a bare intent with no gesture extra, unlike open.
        ActivityController<CountDownActivity> screen = Robolectric.buildActivity(CountDownActivity.class, new Intent(PortfolioApp.getInstance(), CountDownActivity.class)).setup();
        idle();
        // Menu row 0 edits the countdown; the edit screen is built from the for-result intent it
        // started.
        openMenu(screen.get()).getChildAt(0).performClick();
        AddCountDownDetailActivity edit = Robolectric.buildActivity(AddCountDownDetailActivity.class, shadowOf(screen.get()).getNextStartedActivityForResult().intent).setup().get();
        Calendar today = Calendar.getInstance();
        edit.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        edit.findViewById(R.id.bt_save_countdown).performClick();
        // pause and resume make the screen reload, and it then shows the ended view for an end
        // moved to today.
        screen.pause().resume();
        idle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.ll_wrapper_2).getVisibility());
    }

    @Test
    public void theMonthMarksTodayAndItsMenuJumpsToTheEventsMonth() {
        long now = System.currentTimeMillis();
        // Started a day ago and ending 40 days from now, so the end month can differ from the
        // current month.
        saveCountDown("trip", "Vacation", "", now - 1440 * MINUTE, now + 40 * 1440 * MINUTE);
        CountDownActivity activity = open(Gesture.NONE);
        activity.findViewById(R.id.tv_countdown_tab_month).performClick();
        TextView today = (TextView) cell(activity, new Date()).findViewById(R.id.tv_day);
        // Today's cell is drawn in bright orange.
        assertEquals(activity.getResources().getColor(R.color.brightOrange), today.getCurrentTextColor());
        String month = text(activity, R.id.tv_countdown_month);
        // Pressing a day cell shows its full date in the month header; releasing puts the month
        // text back.
        today.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(DateUtils.formatDate(new Date(), "EEEE, MMMM d"), text(activity, R.id.tv_countdown_month));
        today.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(month, text(activity, R.id.tv_countdown_month));

        ViewGroup menu = openMenu(activity);
        // Menu row 0 is disabled on the month tab, and row 1 moves the calendar to the end's
        // month.
        assertFalse(menu.getChildAt(0).isEnabled());
        menu.getChildAt(1).performClick();
        Date end = new Date(now + 40 * 1440 * MINUTE);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(end), text(activity, R.id.tv_countdown_month));
        View endDay = cell(activity, end);
        assertEquals(DateUtils.formatDate(end, "d"), ((TextView) endDay.findViewById(R.id.tv_day)).getText().toString());
        // The end day's cell shows its day number and the progress circle.
        assertEquals(View.VISIBLE, endDay.findViewById(R.id.v_progress_circle).getVisibility());
    }

    private static View cell(Activity activity, Date date) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_countdown_calendar);
        int position = 0;
        // Scans adapter items until one has the same date hash, so the date must be in the grid.
        while (!DateUtils.getDateHash(((CalendarDate) grid.getAdapter().getItem(position)).getDate()).equals(DateUtils.getDateHash(date))) {
            position++;
        }
        // With a null convertView the adapter builds a new cell, so the checks run on a fresh
        // view.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void pastCountdownsShowTheirKindAndWhetherTheyWereReached() {
        long now = System.currentTimeMillis();
        // The birthday is saved again as COMPLETED; the other two are still ACTIVE, one of them
        // ending a minute from now.
        CountDown birthday = saveCountDown("birthday", PortfolioApp.getInstance().getString(R.string.activity_add_count_down_birthday_girl), "", now - 3 * MINUTE, now - 2 * MINUTE);
        birthday.setStatus(CountDownStatus.COMPLETED);
        AppDataManager.getInstance().getCountDownData().saveCountDown(birthday);
        saveCountDown("exam", "Graduation", "", now - 4 * MINUTE, now + MINUTE);
        saveCountDown("trip", "Vacation", "", now, now + MINUTE);
        CountDownActivity activity = open(Gesture.NONE);
        activity.findViewById(R.id.tv_countdown_tab_past).performClick();

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_countdown_past);
        // The past tab lists two rows: the completed birthday with its reached view, then a
        // custom-event row with the not-reached view.
        assertEquals(2, rows.getChildCount());
        assertEquals(R.drawable.ksthebirthdaygirl_3x, iconOf(rows.getChildAt(0)));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ll_wrapper_2).getVisibility());
        assertEquals(R.drawable.kscustomevent_3x, iconOf(rows.getChildAt(1)));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ll_wrapper_1).getVisibility());
        // Menu row 0 is also disabled on the past tab.
        assertFalse(openMenu(activity).getChildAt(0).isEnabled());
    }

    private static int iconOf(View row) {
        // The shadow tells which drawable resource the row's icon was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }
}
