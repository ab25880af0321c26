/*
 * Set-up and interaction helpers for Robolectric goal screen tests: they switch the shadow
 * Bluetooth adapter, register a device with ButtonService and write its gesture mappings, save
 * goals through the app's provider or read them straight from the database, and find and click
 * dialogs and fragments. Each finder and click drains the main looper, before looking or after
 * acting, so fragment transactions and work posted by a click have run before the test continues.
 */
package com.solrerio;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the goal screen tests: Bluetooth, a device in range, stored goals, and the
 * dialogs the screens show.
 */
public final class GoalTestSupport {

    private GoalTestSupport() {
    }

    public static void idle() {
        // Runs the tasks already due on the paused main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a ButterKnife-bound view. Its debounce is re-enabled by a message to the main looper,
     * which a test before may have left unrun.
     */
    public static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null receiver; forcing it true lets this click
            // through even if an earlier click's re-enable message never ran.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or unsettable field fails the test rather than being ignored.
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    public static void setBluetooth(boolean enabled) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
    }

    /**
     * Puts the device in range, holding the given {gesture, action} pairs, and makes it active.
     */
    public static void putInRange(String serial, Object... gestureActions) {
        ButtonService.putInRange(PortfolioApp.getInstance(), serial, "00:11:22:33:44:55", "Device", "model", "1.0", -60, 80);
        List<Mapping> mappings = new ArrayList<>();
        // Items are read as gesture and action pairs: putInRange(s, g, 5) writes one mapping of g
        // to action 5; an odd count reads past the array, and an item that is not a Gesture or
        // Integer fails its cast.
        for (int i = 0; i < gestureActions.length; i += 2) {
            Mapping mapping = new Mapping();
            mapping.setGesture((Gesture) gestureActions[i]);
            mapping.setAction((Integer) gestureActions[i + 1]);
            mappings.add(mapping);
        }
        // The list is written as the device's mapping setting, the same one mappings(serial) reads
        // back.
        ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), serial, ButtonService.SETTING_MAPPINGS, mappings);
        PortfolioApp.getInstance().setActiveDeviceSerial(serial);
    }

    public static List<Mapping> mappings(String serial) {
        return ButtonService.deviceReadSetting(PortfolioApp.getInstance(), serial, ButtonService.SETTING_MAPPINGS);
    }

    public static GoalTracking saveGoal(String name, Frequency frequency, int target, GoalStatus status) {
        GoalTracking goal = new GoalTracking(name, frequency, target, PeriodType.DAY, 2, status);
        // A provider that reports no data fails the test at once; the goal returned is the one
        // passed in, not the one onGoalLoaded receives.
        AppDataManager.getInstance().getGoalTrackingProvider().saveGoal(goal, new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
            }

            @Override
            public void onDataNotAvailable() {
                throw new AssertionError("goal not saved");
            }
        });
        return goal;
    }

    public static List<GoalTracking> storedGoals() throws Exception {
        // Reads the table directly, bypassing the provider that saveGoal uses.
        Dao<GoalTracking, Long> dao = PortfolioApp.getInstance().getDatabaseHelper().getDao(GoalTracking.class);
        return dao.queryForAll();
    }

    /**
     * The dialog shown with the tag by the fragment, or null.
     */
    public static AlertDialogFragment dialog(Fragment parent, String tag) {
        idle();
        // A fragment under the tag that is not an AlertDialogFragment fails the cast.
        return (AlertDialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    public static void click(Fragment parent, String tag, int buttonId) {
        // Expects the dialog to be shown with its view created; otherwise this throws
        // NullPointerException.
        dialog(parent, tag).getView().findViewById(buttonId).performClick();
        idle();
    }

    public static Fragment fragment(FragmentActivity activity, int containerId) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
