/*
 * Robolectric tests open the add-countdown detail screen from a plain caller through
 * startForResult, passing a model number. Model 0 gives a birthday countdown whose date comes from
 * the signed-up profile and whose name cannot be edited. Model 4 needs a typed name and a chosen
 * date. On save the countdown is stored as the active one in AppDataManager and written to the
 * watch in range. The screen finishes with RESULT_OK on success, and stays open and shows the
 * error screen when the watch cannot be reached.
 */
package com.portfolio.platform.activity.countdown;

import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.putInRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.solrerio.AppDataManager;
import com.solrerio.wearables.fsl.countdown.CountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddCountDownDetailActivityTest {

    private static AddCountDownDetailActivity open(int model) {
        // A throwaway caller records the for-result intent (request code 1000) that the screen is
        // then built from.
        Activity caller = Robolectric.setupActivity(Activity.class);
        AddCountDownDetailActivity.startForResult(caller, model, 1000);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddCountDownDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aBirthdayCountsDownToTheProfilesNextBirthdayAndIsPutOnTheWatch() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_YEAR, -1);
        MFUser user = new MFUser();
        user.setEmail("ann@example.com");
        user.setBirthday(new SimpleDateFormat("1990-MM-dd", Locale.US).format(birthday.getTime()));
        // Signing up stores the profile whose birthday the screen reads; both callbacks are left
        // empty because the test does not wait on them.
        MFProfile.getInstance().signUp(user, "secret12", new MFProfile.Callback() {
            public void onSuccess() {
            }

            public void onFail(MFResponse response, int code) {
            }
        });
        // A watch must be in range for the save to reach the watch.
        putInRange("W123456789");

        AddCountDownDetailActivity activity = open(0);
        birthday.add(Calendar.YEAR, 1);
        // The month header shows the month name of the next birthday in lowercase.
        assertEquals(new SimpleDateFormat("MMMM", Locale.getDefault()).format(birthday.getTime()).toLowerCase(),
                ((TextView) activity.findViewById(R.id.tv_countdown_month_name)).getText().toString());
        assertFalse(activity.findViewById(R.id.et_countdown_name).isEnabled());
        activity.findViewById(R.id.bt_save_countdown).performClick();
        idle();

        CountDown stored = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        assertEquals(activity.getString(R.string.activity_add_count_down_birthday_girl), stored.getName());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(stored.getEndedAt());
        assertEquals(birthday.get(Calendar.YEAR), end.get(Calendar.YEAR));
        assertEquals(birthday.get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        // The watch holds the countdown as a two-value array: created-at, then ended-at.
        assertArrayEquals(new long[]{stored.getCreatedAt(), stored.getEndedAt()},
                (long[]) ButtonService.deviceReadSetting(PortfolioApp.getInstance(), "W123456789", ButtonService.SETTING_COUNTDOWN));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCustomCountdownNeedsANameAndAnswersAFailedWriteWithTheErrorScreen() {
        AddCountDownDetailActivity activity = open(4);
        EditText name = (EditText) activity.findViewById(R.id.et_countdown_name);
        assertTrue(name.isEnabled());
        // Saving without a name stores nothing.
        activity.findViewById(R.id.bt_save_countdown).performClick();
        assertNull(AppDataManager.getInstance().getCountDownData().getActiveCountDown());

        name.setText("Graduation");
        // Calendar months are zero-based, so month 0 with day 15 picks 15 January 2100; the date
        // picker argument is not needed and is null.
        activity.onDateSet(null, 2100, 0, 15);
        activity.findViewById(R.id.bt_save_countdown).performClick();
        idle();
        CountDown stored = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        assertEquals("Graduation", stored.getName());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(stored.getEndedAt());
        assertEquals(2100, end.get(Calendar.YEAR));
        // With no watch in range the countdown is already stored, yet the screen stays open and
        // the application starts the connection error screen.
        assertFalse(activity.isFinishing());
        assertEquals(ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT,
                CountDownActivityTest.errorOf(shadowOf(activity.getApplication()).getNextStartedActivity()));

        putInRange("W123456789");
        // Once the watch is in range the same save succeeds and finishes; no earlier countdown is
        // moved to the past list.
        activity.findViewById(R.id.bt_save_countdown).performClick();
        idle();
        assertTrue(AppDataManager.getInstance().getCountDownData().getPastCountDowns().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
