/*
 * On start, reads the device's active mapping set to find the linked mode and the music action.
 * Whenever the user picks a mode or a music action, or turns the link off, it writes a new mapping
 * list through SetMappingsUseCase. linkMode and musicAction change only in the success callbacks,
 * so a failed write leaves the screen showing the old mode. A mode picked while Bluetooth is off
 * is held in pendingMode and tried again by onBluetoothEnableResult. Ringtone choices go only
 * through RingtoneUtils.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.model.link.LinkUtils;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the classic link screen: the device's link mode is the mode of the actions mapped to its
 * link buttons, and choosing a mode writes those mappings.
 */
public class LinkPresenter implements LinkContract.Presenter {
    private static final String KEY_LINK_ONBOARDING_SHOWN = "LINK_ONBOARDING_SHOWN";
    private final LinkContract.View view;
    private final String userId;
    private final String serial;
    /**
     * Shown until start's read finishes. It is also the mode onLinkEnabled writes when the read
     * found no linked mode.
     */
    private LinkMode linkMode = LinkMode.RING_PHONE;
    /**
     * A music action id from 101 to 103, in the chooser's order: play/pause, next, previous.
     */
    private int musicAction = 101;
    /**
     * A mode chosen while Bluetooth was off; onBluetoothEnableResult uses it up once.
     */
    private LinkMode pendingMode;
    /**
     * Filled by openControlSettings; chooser positions index into this list.
     */
    private ArrayList<Ringtone> ringtones = new ArrayList<>();

    public LinkPresenter(LinkContract.View view, String userId, String serial) {
        this.view = view;
        this.userId = userId;
        this.serial = serial;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.updateDescriptions(DeviceIdentityUtils.getDeviceFamily(serial));
        view.setRingtoneName(RingtoneUtils.getRingtoneName(PortfolioApp.getInstance()));
        UseCaseHandler.getInstance().execute(new GetActiveMappingSet(), new GetActiveMappingSet.MappingSetRequest(serial), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                List<Mapping> mappings = ((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList();
                List<LinkMode> modes = LinkMode.getLinkModesFromMappings(mappings);
                // The first mode found stands for the link. With no modes the screen shows
                // unlinked, and linkMode keeps its previous value.
                view.setLinkedState(!modes.isEmpty());
                if (!modes.isEmpty()) {
                    linkMode = modes.get(0);
                }
                for (Mapping mapping : mappings) {
                    // Any mapping with an action from 101 to 103 sets the music action; when there
                    // are several, the last one wins.
                    if (mapping.getAction() >= 101 && mapping.getAction() <= 103) {
                        musicAction = mapping.getAction();
                    }
                }
                showMode();
            }

            @Override
            public void onError(Object errorValue) {
                view.setLinkedState(false);
                showMode();
            }
        });
        // The flag is set before the onboarding opens, so it shows only on the first start.
        if (!LinkSlimHelper.getBoolean(PortfolioApp.getInstance(), KEY_LINK_ONBOARDING_SHOWN, false)) {
            PreferencesManager.getInstance().setBoolean(KEY_LINK_ONBOARDING_SHOWN, true);
            view.showLinkOnboarding();
        }
    }

    @Override
    public void stop() {
        RingtoneUtils.stopPreview();
    }

    private void showMode() {
        view.showLinkMode(linkMode);
        view.setMusicAction(musicAction);
    }

    @Override
    public void setLinkMode(final LinkMode mode) {
        if (!BluetoothUtils.isBluetoothEnable()) {
            pendingMode = mode;
            view.showBluetoothErrorScreen();
            return;
        }
        GoalTracking goal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        // Goal tracking needs an active goal because the goal's id goes into the mappings. Without
        // one, the user is asked to create a goal and nothing is written.
        if (mode == LinkMode.GOAL_TRACKING && goal == null) {
            view.showCreateGoalDialog(userId);
            return;
        }
        // Music mode carries the remembered action and other modes carry 0. Only goal tracking
        // carries extra info: the goal id as a string.
        writeLinkMode(mode, mode == LinkMode.CONTROL_MUSIC ? musicAction : 0, mode == LinkMode.GOAL_TRACKING ? String.valueOf(goal.getId()) : null, new Runnable() {
            @Override
            public void run() {
                linkMode = mode;
                view.setLinkedState(true);
                showMode();
                view.showOnboardingTutorial(serial, mode);
            }
        });
    }

    @Override
    public void onLinkEnabled() {
        // Writes again whatever mode was last shown, for example RING_PHONE when nothing was
        // linked.
        setLinkMode(linkMode);
    }

    @Override
    public void onLinkDisabled() {
        // An empty list replaces all mappings, which unlinks every button. On failure the switch
        // goes back to linked.
        UseCaseHandler.getInstance().execute(new SetMappingsUseCase(), new SetMappingsUseCase.SetMappingsRequest(serial, Collections.<Mapping>emptyList()), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                view.setLinkedState(false);
            }

            @Override
            public void onError(Object errorValue) {
                view.setLinkedState(true);
                view.showSetMappingsErrorScreen();
            }
        });
    }

    @Override
    public void openControlSettings() {
        if (linkMode == LinkMode.CONTROL_MUSIC) {
            ArrayList<String> controls = new ArrayList<>();
            controls.add(PortfolioApp.getInstance().getString(R.string.play_pause));
            controls.add(PortfolioApp.getInstance().getString(R.string.next_track));
            controls.add(PortfolioApp.getInstance().getString(R.string.previous_track));
            // The chooser index is the action minus 101, so action 102 selects position 1, next
            // track.
            view.showMusicControlChooser(controls, musicAction - 101);
        } else {
            // The list is reloaded each time, so later chooser positions refer to this new list.
            ringtones = RingtoneUtils.getRingtones(PortfolioApp.getInstance());
            view.showRingtoneChooser(ringtones, RingtoneUtils.indexOfRingtone(ringtones, RingtoneUtils.getRingtoneName(PortfolioApp.getInstance())));
        }
    }

    @Override
    public void onControlSelected(int position) {
        RingtoneUtils.playPreview(PortfolioApp.getInstance(), ringtones.get(position));
    }

    @Override
    public void onControlConfirmed(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < ringtones.size()) {
            RingtoneUtils.setRingtoneName(ringtones.get(position).getName());
            view.setRingtoneName(ringtones.get(position).getName());
        }
    }

    @Override
    public void onControlFinish() {
        RingtoneUtils.stopPreview();
    }

    @Override
    public void onMusicControlConfirmed(final int action) {
        // The whole music mapping is written again with the new action; musicAction changes only
        // once the device accepts it.
        writeLinkMode(LinkMode.CONTROL_MUSIC, action, null, new Runnable() {
            @Override
            public void run() {
                musicAction = action;
                view.setMusicAction(action);
            }
        });
    }

    /**
     * Keeps the tutorial of the shown mode from opening again, for this kind of device.
     */
    @Override
    public void saveDoNotShowAgain(boolean doNotShowAgain) {
        // The key combines the device kind from the serial with the mode shown last, the same key
        // LinkOnboardingPresenter writes.
        PreferencesManager.getInstance().setBoolean(LinkOnboardingPresenter.getDoNotShowKey(serial, linkMode), doNotShowAgain);
    }

    @Override
    public void onBluetoothEnableResult(boolean enabled) {
        if (enabled && pendingMode != null) {
            // pendingMode is cleared before the retry, so a retry that again finds Bluetooth off
            // stores the mode anew.
            LinkMode mode = pendingMode;
            pendingMode = null;
            setLinkMode(mode);
        }
    }

    /**
     * Puts the mode on the device's link buttons (LinkUtils.getMappingModes), in place of all its
     * mappings; action 0 is the mode's first action.
     */
    private void writeLinkMode(LinkMode mode, int action, String extraInfo, final Runnable onSuccess) {
        List<Mapping> mappings = LinkUtils.getMappingModes(mode, serial, extraInfo, action);
        UseCaseHandler.getInstance().execute(new SetMappingsUseCase(), new SetMappingsUseCase.SetMappingsRequest(serial, mappings), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                onSuccess.run();
            }

            @Override
            public void onError(Object errorValue) {
                // On failure the fields stay as they were, so the screen keeps showing the old
                // mode.
                view.showSetMappingsErrorScreen();
            }
        });
    }
}
