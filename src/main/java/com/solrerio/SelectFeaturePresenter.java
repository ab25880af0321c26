/*
 * loadFeatures fills mappingItems with the features the device family supports, and
 * onFeatureSelected indexes into that list, so loadFeatures must run first. Some features write at
 * once. Others go through a dialog or a screen, whose answer returns as an action code to
 * onSetUpAccepted, onSetUpDeclined or onFeatureSetUpFinished. Every path that writes ends in
 * writeAction, which reads the active mapping set for the serial and writes only when the gesture
 * does not already hold the action.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.model.link.FeatureLink;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the feature choice of one gesture. A feature that needs set-up first (goal,
 * notifications, alarm, second time zone, countdown, weather, commute) asks for it, ring phone
 * for a ringtone; the chosen action then goes on the gesture in the device's mappings.
 */
public class SelectFeaturePresenter implements SelectFeatureContract.Presenter {
    private final SelectFeatureContract.View view;
    private final Mapping mapping;
    private final String serial;
    private final MFDeviceFamily deviceFamily;
    private final List<MappingItem> mappingItems = new ArrayList<>();
    /**
     * Replaced on each ring-phone choice. Before that it is empty, so onRingtoneClick depends on
     * the ring-phone branch having run.
     */
    private ArrayList<Ringtone> ringtones = new ArrayList<>();

    public SelectFeaturePresenter(SelectFeatureContract.View view, Mapping mapping, String serial) {
        this.view = view;
        this.mapping = mapping;
        this.serial = serial;
        // Derived once from the serial. It decides which features are listed and how action codes
        // map back to features.
        this.deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The fragment asks for the features itself, through loadFeatures.
    }

    @Override
    public void stop() {
        // Stops any ringtone preview still playing when the screen stops.
        RingtoneUtils.stopPreview();
    }

    @Override
    public void loadFeatures() {
        view.initAdapter(deviceFamily);
        // Cleared first so repeated calls do not duplicate rows. Rows follow the order of the
        // FeatureLink values.
        mappingItems.clear();
        for (FeatureLink feature : FeatureLink.values()) {
            if (feature.isSupportedBy(deviceFamily)) {
                mappingItems.add(new MappingItem(feature));
            }
        }
        view.updateMappingItems(mappingItems);
    }

    @Override
    public Mapping getMapping() {
        return mapping;
    }

    @Override
    public void onFeatureSelected(int position) {
        FeatureLink feature = mappingItems.get(position).getFeature();
        switch (feature) {
            case GOAL_TRACKING:
                GoalTracking activeGoal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
                // Three cases. With an active goal and the gesture already on the goal action, the
                // goal is edited. With no active goal and the flag unset or true, a confirm dialog
                // is shown. Otherwise, for example an active goal on a gesture mapped to something
                // else, the goal action is written directly.
                if (activeGoal != null && mapping.getAction() == feature.getLinkAction()) {
                    // The button already tracks the goal: edit it; the edit (1999) leaves the screen.
                    view.startEditGoalSelectActivity(activeGoal.getId());
                } else if (activeGoal == null
                        && PreferencesManager.getSharedPreferences().getBoolean("PREFS_SHOW_START_NEW_GOAL", true)) {
                    view.showCreateGoalConfirmDialog();
                } else {
                    writeAction(feature.getLinkAction());
                }
                return;
            case NOTIFICATIONS:
                view.showNotificationSetUpDialog();
                return;
            case ALARM:
                view.showAlarmSetUpDialog();
                return;
            case TIME_ZONE:
                view.showSecondTimeZoneSetUpDialog();
                return;
            case COUNTDOWN:
                view.showCountdownSetUpDialog();
                return;
            case WEATHER:
                // Weather and commute open their screens straight away, with the gesture and
                // feature name and no dialog.
                view.startWeatherActivity(mapping.getGesture(), feature.getName());
                return;
            case COMMUTE:
                view.startCommuteActivity(mapping.getGesture(), feature.getName());
                return;
            case RING_PHONE:
                // Reloaded each time. If the stored name is not among the titles, for example the
                // default label, the chooser starts at row 0.
                ringtones = RingtoneUtils.getRingtones(PortfolioApp.getInstance());
                view.showRingtoneChooser(ringtones, RingtoneUtils.indexOfRingtone(ringtones, RingtoneUtils.getRingtoneName(PortfolioApp.getInstance())));
                return;
            default:
                // Any other feature is mapped at once.
                writeAction(feature.getLinkAction());
        }
    }

    @Override
    public void onFeatureSetUpFinished(int featureAction) {
        writeAction(featureAction);
    }

    @Override
    public void onSetUpAccepted(int featureAction) {
        // The lookup uses the device family. An unknown code gives an empty name, which only the
        // notifications and alarm screens receive.
        FeatureLink feature = FeatureLink.getFeatureLinkByAction(deviceFamily, featureAction);
        String name = feature != null ? feature.getName() : "";
        // 1000 opens goal creation with no id or name, and the other listed codes open their
        // set-up screens. Any other code is written directly.
        switch (featureAction) {
            case 1000:
                view.startCreateGoalSelectActivity(null, null);
                return;
            case 2002:
                view.startNotificationsActivity(mapping.getGesture(), name);
                return;
            case 2004:
                view.startSecondTimeZoneActivity(mapping.getGesture());
                return;
            case 2005:
                view.startAlarmActivity(mapping.getGesture(), name);
                return;
            case 2008:
                view.startCountDownActivity(mapping.getGesture());
                return;
            default:
                writeAction(featureAction);
        }
    }

    /**
     * Without the set-up, the feature is mapped as it stands.
     */
    @Override
    public void onSetUpDeclined(int featureAction) {
        writeAction(featureAction);
    }

    @Override
    public void onRingtoneClick(int position) {
        // playPreview stops the previous preview before starting this one.
        RingtoneUtils.playPreview(PortfolioApp.getInstance(), ringtones.get(position));
    }

    @Override
    public void setRingtone(String ringtoneName) {
        RingtoneUtils.setRingtoneName(ringtoneName);
        // The name is stored before the write, so it is kept even if the write fails.
        writeAction(FeatureLink.RING_PHONE.getLinkAction());
    }

    @Override
    public void onRingtoneDialogCancelled() {
        RingtoneUtils.stopPreview();
    }

    /**
     * Puts the action on the gesture, in place of its old one, unless a set-up screen already put
     * it there with its details.
     */
    private void writeAction(final int action) {
        // Reads the active mapping set first. If any mapping there already pairs this gesture with
        // the action, success is reported and nothing is written. For example, a gesture already
        // on action 2002 choosing 2002 again writes nothing.
        UseCaseHandler.getInstance().execute(new GetActiveMappingSet(), new GetActiveMappingSet.MappingSetRequest(serial), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                for (Mapping current : ((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList()) {
                    if (current.getGesture() == mapping.getGesture() && current.getAction() == action) {
                        view.onSetMappingResult(true);
                        return;
                    }
                }
                // The local mapping takes the new action before the write result is known, and
                // keeps it even if the write fails.
                mapping.setAction(action);
                UseCaseHandler.getInstance().execute(new SetGoalMappingUseCase(), new SetGoalMappingUseCase.SetGoalMappingRequest(serial, action, mapping.getGesture(), null), new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object responseValue) {
                        view.onSetMappingResult(true);
                    }

                    @Override
                    public void onError(Object errorValue) {
                        view.onSetMappingResult(false);
                    }
                });
            }

            @Override
            public void onError(Object errorValue) {
                // A failed read of the mapping set is reported the same way as a failed write.
                view.onSetMappingResult(false);
            }
        });
    }
}
