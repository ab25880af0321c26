package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;

import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sleep runs queued on the active watch stand-in and synced as the app syncs.
 */
public final class SleepData {
    private SleepData() {
    }

    /**
     * A run of the state from minute start to minute end of the group that starts at the time.
     */
    public static SleepSession run(Date groupStart, int group, int state, int start, int end) {
        SleepSession run = new SleepSession(end, start, state, group);
        run.setStartTime(groupStart.getTime());
        return run;
    }

    /**
     * A restful night from 01:00 on a day of March 2024: it ends, and so is dated, that day.
     */
    static SleepSession night(int day, int minutes) {
        return run(GoalData.at(3, day, 1), 0, 0, 0, minutes);
    }

    public static void sync(SleepSession... runs) {
        PortfolioApp app = PortfolioApp.getInstance();
        app.setActiveDeviceSerial(ActivityData.SERIAL);
        ButtonService.putInRange(app, ActivityData.SERIAL, "AA:BB:CC:DD:EE:FF", "watch", "model", "1.0", -50, 90);
        ButtonService.queueSyncData(app, ActivityData.SERIAL, (Object[]) runs);
        SyncHelper.sync(app);
        shadowOf(getMainLooper()).idle();
    }
}
