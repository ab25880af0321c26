package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.DatabaseHelper;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.service.BackendFitnessService;
import com.portfolio.platform.service.UploadSleepSessionIntentService;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Syncs the active device: its stored activity and sleep samples come into the app.
 */
public class SyncHelper {
    private static final String TAG = SyncHelper.class.getSimpleName();

    /**
     * Has the device service hand over what it holds for the active serial, stores it, announces
     * the outcome on the bus (SyncingEvent, then SyncSucceededEvent or SyncFailedEvent) and with the
     * local action.sync.state broadcast, and starts the uploads. A device out of range fails.
     */
    public static void sync(Context context) {
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        PortfolioApp.postEvent(new AnalyticsEvents.SyncingEvent(serial));
        List<Object> items = ButtonService.deviceSync(context, serial);
        boolean succeeded = items != null;
        if (succeeded) {
            try {
                store(items);
            } catch (SQLException e) {
                MFLogger.e(TAG, "sync - " + e);
                succeeded = false;
            }
        }
        // The bus event comes first: the dashboard builds its chart pages again on it, and the new
        // pages then get the broadcast.
        PortfolioApp.postEvent(succeeded ? new AnalyticsEvents.SyncSucceededEvent(serial) : new AnalyticsEvents.SyncFailedEvent(serial));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.sync.state")
                .putExtra("SYNC_STATUS", succeeded ? SyncState.SYNCING_SUCCESS : SyncState.SYNCING_FAILED));
        if (succeeded) {
            BackendFitnessService.startUpload(context);
            UploadSleepSessionIntentService.startUpload(context);
        }
    }

    /**
     * Stores each activity sample and adds it to the total of the day it starts in, and the sleep
     * sessions with their nights. When today's steps reach the goal with this sync, the activity
     * goal animation is due (flag 192).
     */
    private static void store(List<Object> items) throws SQLException {
        DatabaseHelper database = PortfolioApp.getInstance().getDatabaseHelper();
        Dao<SampleRaw, Object> samples = database.getDao(SampleRaw.class);
        Dao<SampleDay, Object> days = database.getDao(SampleDay.class);
        Date today = new Date();
        int stepsBefore = FitnessHelper.getInstance().getSteps(today);
        boolean activityStored = false;
        List<SleepSession> sleepSessions = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (Object item : items) {
            if (item instanceof SampleRaw) {
                SampleRaw sample = (SampleRaw) item;
                samples.create(sample);
                calendar.setTimeInMillis(sample.getStartTime());
                Map<String, Object> key = new HashMap<>();
                key.put("year", calendar.get(Calendar.YEAR));
                key.put("month", calendar.get(Calendar.MONTH) + 1);
                key.put("day", calendar.get(Calendar.DAY_OF_MONTH));
                List<SampleDay> stored = days.queryForFieldValuesArgs(key);
                SampleDay day = stored.isEmpty() ? new SampleDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) : stored.get(0);
                day.add(sample);
                days.createOrUpdate(day);
                activityStored = true;
            }
            if (item instanceof SleepSession) {
                sleepSessions.add((SleepSession) item);
            }
        }
        if (!sleepSessions.isEmpty()) {
            LastUpdatedManager.getInstance().storeSleepSessions(sleepSessions);
        }
        if (activityStored) {
            LastUpdatedManager.getInstance().setPending(LastUpdatedManager.ACTIVITY);
            int goal = FitnessHelper.getInstance().getStepGoal(today);
            if (stepsBefore < goal && FitnessHelper.getInstance().getSteps(today) >= goal) {
                DimensionHelper.setFlag(192, true);
            }
        }
    }
}
