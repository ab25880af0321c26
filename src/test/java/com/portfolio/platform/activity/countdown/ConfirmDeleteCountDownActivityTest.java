/*
 * Robolectric tests of the screen that confirms deleting the countdown named by a uri extra.
 * Delete removes a stored countdown from the data store, the watch setting and the
 * current-countdown state, then finishes. Cancel finishes and keeps the countdown, and delete with
 * an unknown uri leaves the screen open.
 */
package com.portfolio.platform.activity.countdown;

import static com.portfolio.platform.activity.countdown.CountDownActivityTest.saveCountDown;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.putInRange;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AppDataManager;
import com.solrerio.CountDownManager;
import com.solrerio.wearables.fsl.countdown.CountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDeleteCountDownActivityTest {

    private static ConfirmDeleteCountDownActivity open(String uri) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // start fires an ordinary activity intent, which the test takes from the caller and builds
        // the screen from.
        ConfirmDeleteCountDownActivity.start(caller, uri);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ConfirmDeleteCountDownActivity.class, intent).setup().get();
    }

    @Test
    public void deletingRemovesTheCountdownAndClearsItFromTheWatch() {
        long now = System.currentTimeMillis();
        CountDown countDown = saveCountDown("trip", "Vacation", "", now, now + 3600000L);
        putInRange("W123456789");
        // The countdown is stored, put on the in-range watch and idled, so the delete below has a
        // watch setting to clear.
        CountDownManager.enableCountDown(countDown);
        idle();

        ConfirmDeleteCountDownActivity activity = open("trip");
        activity.findViewById(R.id.bt_delete_countdown).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertNull(AppDataManager.getInstance().getCountDownData().getCountDownByClientId("trip"));
        assertNull(ButtonService.deviceReadSetting(PortfolioApp.getInstance(), "W123456789", ButtonService.SETTING_COUNTDOWN));
        assertFalse(CountDownManager.isCurrentCountDown("trip"));
    }

    @Test
    public void cancelKeepsTheCountdownAndAnUnknownOneStaysOnScreen() {
        long now = System.currentTimeMillis();
        saveCountDown("trip", "Vacation", "", now, now + 3600000L);
        ConfirmDeleteCountDownActivity activity = open("trip");
        // Cancel finishes right away, with no idle, and the countdown is still stored.
        activity.findViewById(R.id.bt_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(AppDataManager.getInstance().getCountDownData().getCountDownByClientId("trip"));

        activity = open("gone");
        // With no countdown stored under "gone", delete does not finish the screen.
        activity.findViewById(R.id.bt_delete_countdown).performClick();
        assertFalse(activity.isFinishing());
    }
}
