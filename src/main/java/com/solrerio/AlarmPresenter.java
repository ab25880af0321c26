/*
 * Drives the alarm list screen for one device. Every change first writes to AlarmRepository, then
 * syncAlarms pushes the repository's whole list to the device. Then showAlarms, except after
 * addAlarm, reloads the list from the repository and tells the view what to show and where to
 * scroll. The alarms field is a snapshot refreshed by showAlarms; removeAlarm resolves positions
 * against it, and the set-to-watch panel uses it for its enabled state.
 */
package com.solrerio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.link.FeatureLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the alarms of one device: loads them from AlarmRepository, hands every change to the
 * device through AlarmSync, and tells the list screen what to show.
 */
public class AlarmPresenter implements AlarmContract.Presenter {
    private static final String TAG = AlarmPresenter.class.getSimpleName();

    private final Context context;
    private final AnalyticsHelper analyticsHelper;
    private final AlarmContract.AlarmView view;
    private final String deviceId;
    private final AlarmUseCaseHandler useCaseHandler;
    private final GetActiveMappingSet getActiveMappingSet;
    private final AlarmSync alarmSync;
    private final AlarmRepository alarmRepository;
    private final AlarmBluetoothHelper bluetoothHelper;
    private final Gesture gesture;
    /**
     * Positions given to removeAlarm index into this snapshot, so they hold only until the next
     * showAlarms.
     */
    private final List<Alarm> alarms = new ArrayList<>();
    /**
     * Keeps the onboarding to one showing per presenter, the first time the list is empty.
     */
    private boolean onboardingShown;

    public AlarmPresenter(Context context, AnalyticsHelper analyticsHelper, AlarmContract.AlarmView view, String deviceId,
                          AlarmUseCaseHandler useCaseHandler, GetActiveMappingSet getActiveMappingSet, AlarmSync alarmSync,
                          AlarmRepository alarmRepository, AlarmBluetoothHelper bluetoothHelper, Gesture gesture) {
        this.context = context;
        this.analyticsHelper = analyticsHelper;
        this.view = view;
        this.deviceId = deviceId;
        this.useCaseHandler = useCaseHandler;
        this.getActiveMappingSet = getActiveMappingSet;
        this.alarmSync = alarmSync;
        this.alarmRepository = alarmRepository;
        this.bluetoothHelper = bluetoothHelper;
        this.gesture = gesture;
    }

    void initialize() {
        view.setPresenter(this);
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start - deviceId: " + deviceId);
        // The view receives the id even when it is empty.
        view.setDeviceId(deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            // No device: the screen closes, once the fragment has finished resuming.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.finish();
                }
            });
            return;
        }
        // The first load shows the list from the top without animation.
        showAlarms(0, false);
    }

    @Override
    public void stop() {
        MFLogger.d(TAG, "stop");
    }

    @Override
    public void addAlarm(Alarm alarm) {
        // Called with the alarm the add screen returns: it is stored and written to the device.
        alarmRepository.addAlarm(deviceId, alarm);
        // The list is not reloaded here; onAlarmsChanged does that.
        syncAlarms();
    }

    @Override
    public void onAlarmsChanged() {
        // Scrolls to the last alarm, where addAlarm appends; an empty list gives max(0, -1) = 0.
        showAlarms(Math.max(0, alarmRepository.getAlarms(deviceId).size() - 1), true);
    }

    @Override
    public void removeAlarm(int position) {
        // The position picks the alarm from the snapshot; the repository then removes the stored
        // one with the same uri.
        alarmRepository.removeAlarm(deviceId, alarms.get(position));
        syncAlarms();
        // Scrolls to the row before the removed one; removing row 0 stays at 0.
        showAlarms(Math.max(0, position - 1), false);
    }

    @Override
    public void saveAlarm(Alarm alarm, boolean saved) {
        // An edit the set screen reports as unsaved writes nothing and leaves the list as it is.
        if (!saved) {
            return;
        }
        // When no stored alarm has this uri, replaceAlarm returns -1 and stores nothing; the sync
        // still runs and max clamps the scroll position to 0.
        int position = alarmRepository.replaceAlarm(deviceId, alarm);
        syncAlarms();
        showAlarms(Math.max(0, position), false);
    }

    @Override
    public void updateAlarm(Alarm alarm, boolean isActivated) {
        alarm.setActive(isActivated);
        // Marked unsynced before storing, so the stored copy still shows a pending write if
        // Bluetooth is off.
        alarm.setSynced(false);
        int position = alarmRepository.replaceAlarm(deviceId, alarm);
        syncAlarms();
        showAlarms(Math.max(0, position), false);
    }

    /**
     * Writes the device's whole alarm list. With Bluetooth off nothing is written and the alarms
     * stay marked unsynced.
     */
    private void syncAlarms() {
        if (!bluetoothHelper.isBluetoothEnabled()) {
            MFLogger.d(TAG, "syncAlarms - bluetooth is off");
            return;
        }
        // The loading indicator brackets the AlarmSync call.
        view.showLoading();
        alarmSync.syncAlarms(deviceId, alarmRepository.getAlarms(deviceId));
        view.hideLoading();
    }

    private void showAlarms(int position, boolean animate) {
        alarms.clear();
        // Reloaded from storage so the screen shows what was actually stored, not the object that
        // was passed in.
        alarms.addAll(alarmRepository.getAlarms(deviceId));
        if (alarms.isEmpty()) {
            view.showNoAlarms();
            if (!onboardingShown) {
                onboardingShown = true;
                view.showAlarmOnboarding();
            }
        } else {
            // The view gets a copy, so the next clear of the snapshot does not empty the list it
            // holds.
            view.showAlarms(new ArrayList<>(alarms), position, animate);
        }
        // Checked again after every refresh, because the panel's enabled state depends on whether
        // any alarm exists.
        showSetToWatch();
    }

    /**
     * The set-to-watch panel is offered only on a SAM_SLIM device opened without a gesture, and
     * only while no button of the active mapping set holds the alarm feature.
     */
    private void showSetToWatch() {
        if (DeviceIdentityUtils.getDeviceFamily(deviceId) != MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM || gesture != Gesture.NONE) {
            view.showSetToWatch(false);
            return;
        }
        // The result arrives through the use case handler's callback; offerSetToWatch reads the
        // alarms snapshot as it stands when the callback runs.
        useCaseHandler.execute(getActiveMappingSet, new GetActiveMappingSet.MappingSetRequest(deviceId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                for (Mapping mapping : ((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList()) {
                    // A single mapping whose action is the alarm feature's action hides the panel.
                    if (mapping.getAction() == FeatureLink.ALARM.getLinkAction()) {
                        view.showSetToWatch(false);
                        return;
                    }
                }
                offerSetToWatch();
            }

            @Override
            public void onError(Object errorValue) {
                // A failed lookup is handled like a set with no alarm mapping, so the panel is
                // still offered.
                offerSetToWatch();
            }
        });
    }

    private void offerSetToWatch() {
        view.showSetToWatch(true);
        // The panel is enabled only while at least one alarm exists.
        view.setSetToWatchEnabled(!alarms.isEmpty());
    }
}
