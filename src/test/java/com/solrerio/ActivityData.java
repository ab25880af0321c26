package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Step samples queued on the active watch stand-in and synced as the app syncs, and the local
 * broadcasts the activity pages send.
 */
final class ActivityData {
    static final String SERIAL = "W0A1B2C3D4";

    private ActivityData() {
    }

    /**
     * Ten minutes from the time, with the steps.
     */
    static SampleRaw steps(Date start, int steps) {
        return new SampleRaw(start.getTime(), start.getTime() + 600000, steps, steps / 20.0, steps * 0.0008);
    }

    /**
     * Puts the watch in range as the active device, queues the samples on it and syncs.
     */
    static void sync(SampleRaw... samples) {
        PortfolioApp app = PortfolioApp.getInstance();
        app.setActiveDeviceSerial(SERIAL);
        ButtonService.putInRange(app, SERIAL, "AA:BB:CC:DD:EE:FF", "watch", "model", "1.0", -50, 90);
        ButtonService.queueSyncData(app, SERIAL, (Object[]) samples);
        SyncHelper.sync(app);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The dashboard on the tab, opened with the intent its launcher starts.
     */
    static ActivityController<DashboardActivity> openDashboard(DashboardTab tab) {
        DashboardActivity.launchWithTab(PortfolioApp.getInstance(), tab);
        return Robolectric.buildActivity(DashboardActivity.class, shadowOf(PortfolioApp.getInstance()).getNextStartedActivity()).setup();
    }

    /**
     * The time on the day the given number of days before today.
     */
    static Date daysAgo(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Drops the local receivers that the pages of earlier tests left registered: the support
     * library keeps one LocalBroadcastManager for the whole run.
     */
    static void isolateBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The local broadcasts of the action from now on.
     */
    static List<Intent> listen(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }
}
