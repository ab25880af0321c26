/*
 * Drives the screen where a goal is set up, started and then bound to a device button. Each form
 * edit stores its value and re-evaluates the Start button. startGoal checks Bluetooth and
 * internet, queries for an identical goal, and either reports it or falls through to createGoal.
 * The id from either result is kept in goalId, which resumeGoal and the mapping methods read
 * later, so they must follow a successful lookup. checkMappings picks a mapping path by device
 * family. Every use case runs through the use-case handler with callbacks that update the view.
 */
package com.solrerio;

import android.text.TextUtils;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.LinkUtils;
import dagger.internal.Preconditions;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GoalAddDetailPresenter implements GoalAddDetailContract.GoalAddDetailPresenter {

    private final String TAG = "GoalAddDetailPresenter";
    private GetMappingSetUseCase getMappings;
    private GetGoal getGoal;
    private PutGoal putGoal;
    private SetMappingsUseCase setMappings;
    private GetActiveMappingSet getActiveFavoriteMappingSet;
    private SetGoalMappingUseCase setGoalMappingUseCase;
    private ResumeGoalUseCase resumeGoal;

    private GoalAddDetailContract.GoalAddDetailView view;
    private String mDeviceId;
    /**
     * Stays 0 until GetGoal or PutGoal succeeds; resumeGoal and the mapping calls send whatever
     * value it holds.
     */
    private long goalId;
    private AnalyticsHelper analyticsHelper;
    private SharedPreferencesManager mSharedPreferencesManager;
    private UseCaseHandler useCaseHandler;

    /**
     * Null until onGoalNameChanged or setGoalName sets it; start() shows it as it stands.
     */
    private String mGoalName;
    private int howOftenValue;
    private Frequency howOften = Frequency.DAILY;

    /**
     * Read by createGoal and updateSaveButtonState; changing it never clears howLongValue, so a
     * count picked earlier comes back when the switch is turned on again.
     */
    private boolean endless;

    private int howLongValue;
    /**
     * onHowLongSelected always keeps this unit's value at or above howOften's. onHowOftenSelected
     * does so only while howLongValue is positive.
     */
    private PeriodType howLong = PeriodType.DAY;

    public GoalAddDetailPresenter(GoalAddDetailContract.GoalAddDetailView view, String mDeviceId,
                                  AnalyticsHelper analyticsHelper,
                                  SharedPreferencesManager mSharedPreferencesManager,
                                  UseCaseHandler useCaseHandler,
                                  GetMappingSetUseCase getMappings,
                                  GetGoal getGoal,
                                  PutGoal putGoal,
                                  ResumeGoalUseCase resumeGoal,
                                  SetMappingsUseCase setMappings,
                                  GetActiveMappingSet getActiveFavoriteMappingSet,
                                  SetGoalMappingUseCase setGoalMappingUseCase) {
        // Every dependency is required: a null argument throws NullPointerException with the given
        // message. mDeviceId may still be an empty string.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.mDeviceId = Preconditions.checkNotNull(mDeviceId, "deviceId cannot be null!");
        this.analyticsHelper = Preconditions.checkNotNull(analyticsHelper, "analyticsHelper cannot be null!");
        this.mSharedPreferencesManager = Preconditions.checkNotNull(mSharedPreferencesManager, "sharedPreferencesManager cannot be null!");
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.getMappings = Preconditions.checkNotNull(getMappings, "getMappings cannot be null!");
        this.getGoal = Preconditions.checkNotNull(getGoal, "getGoal cannot be null!");
        this.putGoal = Preconditions.checkNotNull(putGoal, "putGoal cannot be null!");
        this.setMappings = Preconditions.checkNotNull(setMappings, "setMappings cannot be null!");
        this.resumeGoal = Preconditions.checkNotNull(resumeGoal, "resumeGoal cannot be null!");
        this.getActiveFavoriteMappingSet = Preconditions.checkNotNull(getActiveFavoriteMappingSet, "getActiveFavoriteMappingSet cannot be null!");
        this.setGoalMappingUseCase = Preconditions.checkNotNull(setGoalMappingUseCase, "setGoalMappingUseCase cannot be null!");
    }

    /**
     * Hands this presenter to the view; GoalAddDetailPresenter_MembersInjector calls it right
     * after construction.
     */
    public void attachView() {
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Starts both mapping use cases, which stop() stops again, then pushes the whole stored
        // form state to the view so a recreated view shows the current values.
        setMappings.onStart();
        setGoalMappingUseCase.onStart();
        analyticsHelper.logEvent("Goal_Create_Detail");
        view.showGoalName(mGoalName);
        view.showHowOften(howOftenValue, howOften);
        view.showForTheNext(endless);
        view.showHowLong(howLongValue, howLong);
        updateSaveButtonState();
        // Registers SET_LINK_MAPPING with the application instance as the only entry of a
        // one-element list.
        PortfolioApp.getInstance().updateCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        setMappings.onStop();
        setGoalMappingUseCase.onStop();
    }

    @Override
    public void onGoalNameChanged(String name) {
        // The name may be null or empty; updateSaveButtonState then disables Start.
        this.mGoalName = name;
        updateSaveButtonState();
    }

    @Override
    public void openHowOftenPicker() {
        view.showChooseHowOften(howOftenValue, howOften);
    }

    @Override
    public void onHowOftenSelected(int value, int unit) {
        howOftenValue = value;
        howOften = Frequency.fromInt(unit);

        view.showHowOften(howOftenValue, howOften);
        // update how long
        if (howLongValue > 0 && howOften.getValue() > howLong.getValue()) {
            // The unit is raised only when a how-long count is already set and the new how-often
            // unit value exceeds the how-long unit value. For example, howOften value 2 with
            // howLong value 1 becomes PeriodType.fromInt(2), and the end date is recomputed.
            // Otherwise the end date stays as last shown.
            howLong = PeriodType.fromInt(howOften.getValue());
            view.showHowLong(howLongValue, howLong);
            calculateEndDate();
        }
        // Runs in every case, since howOftenValue itself has changed.
        updateSaveButtonState();
    }

    @Override
    public void onEndlessChanged(boolean checked) {
        this.endless = checked;
        updateSaveButtonState();
    }

    @Override
    public void openHowLongPicker() {
        view.showChooseHowLong(howLongValue, howLong, howOften);
    }

    @Override
    public void onHowLongSelected(int howLongValue, int howLongUnit) {
        // Any exception in these steps is logged and swallowed. howLongValue is assigned first, so
        // it keeps the new count even if a later step throws.
        try {
            this.howLongValue = howLongValue;
            // cannot set HowLong's unit < How Often's unit
            int finalUnit = howLongUnit;
            // Clamps the unit upward: with howOften value 2, a picked unit of 1 gives finalUnit 2,
            // while a picked unit of 3 stays 3.
            if (howOften.getValue() > howLongUnit) {
                finalUnit = howOften.getValue();
            }
            this.howLong = PeriodType.fromInt(finalUnit);
            // Shows the stored unit, which may differ from the one picked.
            view.showHowLong(howLongValue, this.howLong);
            calculateEndDate();
            updateSaveButtonState();
        } catch (Exception e) {
            MFLogger.d(TAG, "update how long " + e.toString());
        }
    }

    @Override
    public void startGoal() {
        MFLogger.d(TAG, "startGoal");
        // Bluetooth is checked before internet, so with both off only the Bluetooth message shows.
        if (!BluetoothUtils.isBluetoothEnable()) {
            MFLogger.d(TAG, "startGoal !isBluetoothEnable");
            view.showBluetoothDisabled();
        } else if (!PortfolioApp.getInstance().hasInternetConnection()) {
            MFLogger.d(TAG, "startGoal not internet connection");
            view.showNoInternetConnection();
        } else {
            MFLogger.d(TAG, "startGoal GetGoal");
            // The lookup passes howOftenValue as the goal target. A null mGoalName makes the
            // Request constructor throw here, before the use case runs.
            useCaseHandler.execute(getGoal,
                    new GetGoal.Request(mGoalName, howOften, howOftenValue),
                    new UseCase.UseCaseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            MFLogger.d(TAG, "startGoal GetGoal onSuccess");
                            GetGoal.Response response = (GetGoal.Response) o;
                            // A matching goal exists; its id is kept for a later resumeGoal.
                            goalId = response.getGoal().getId();
                            view.showCreateSameGoal();
                        }

                        @Override
                        public void onError(Object o) {
                            MFLogger.d(TAG, "startGoal GetGoal onError");
                            // Any GetGoal failure, including finding no match, leads to creating a
                            // new goal.
                            createGoal();
                        }
                    });
        }
    }

    @Override
    public void createGoal() {
        MFLogger.d(TAG, "newGoal PutGoal");
        // createGoal itself checks neither Bluetooth nor internet; startGoal does both before
        // reaching it.
        view.showLoading();
        // A new goal is always saved as ACTIVE. With the "for the next" switch off it runs
        // without end (0), whatever how-long count was picked before the switch went off.
        GoalTracking item = new GoalTracking(mGoalName,
                howOften, howOftenValue,
                howLong, endless ? howLongValue : 0,
                GoalStatus.ACTIVE);
        useCaseHandler.execute(putGoal,
                new PutGoal.Request(item),
                new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        MFLogger.d(TAG, "newGoal PutGoal onSuccess");
                        PutGoal.Response response = (PutGoal.Response) o;
                        // goalId now refers to the new goal, for the mapping calls that follow
                        // onDone.
                        goalId = response.getGoal().getId();
                        view.hideLoading();
                        // The view receives createdAt modulo 255, which lies in 0..254 for a
                        // non-negative createdAt. For example, 1000 gives 1000 - 3*255 = 235.
                        view.showCreateGoalSuccess((int) (response.getGoal().getCreatedAt() % 255));
                    }

                    @Override
                    public void onError(Object o) {
                        MFLogger.d(TAG, "newGoal PutGoal onError");
                        view.hideLoading();
                        // Any save error is shown as a missing connection, and only while the view
                        // is still active; loading is hidden either way.
                        if (view.isActive()) {
                            view.showNoInternetConnection();
                        }
                    }
                });
    }

    @Override
    public void resumeGoal() {
        MFLogger.d(TAG, "resumeGoal");
        // Only Bluetooth is checked here, not internet.
        if (!BluetoothUtils.isBluetoothEnable()) {
            view.showBluetoothDisabled();
        } else {
            view.showLoading();
            // Resumes the goal held in goalId on mDeviceId.
            useCaseHandler.execute(resumeGoal,
                    new ResumeGoalUseCase.RequestValues(goalId, mDeviceId),
                    new UseCase.UseCaseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            MFLogger.d(TAG, "resumeGoal onSuccess");
                            // With an empty device id there is nothing to map, so the screen goes
                            // straight to the dashboard. Otherwise checkMappings(true) hides the
                            // loader shown above once the mappings are read.
                            if (TextUtils.isEmpty(mDeviceId)) {
                                view.hideLoading();
                                view.startDashboard();
                            } else {
                                checkMappings(true);
                            }
                        }

                        @Override
                        public void onError(Object o) {
                            MFLogger.d(TAG, "resumeGoal onError");
                            view.hideLoading();
                            // A failed resume also ends on the dashboard, without any mapping.
                            view.startDashboard();
                        }
                    });
        }
    }

    @Override
    public void onDone() {
        // onDone shows no loader of its own, so checkMappings is told not to hide one.
        checkMappings(false);
    }

    /**
     * Reads the device's current mappings and routes to one of the mapping paths. hideProgress
     * only decides whether the loader is hidden when the read returns; the two mapping methods
     * show and hide their own loader.
     */
    public void checkMappings(final boolean hideProgress) {
        MFLogger.d(TAG, "checkMappings GetMappings");
        useCaseHandler.execute(getMappings,
                new GetMappingSetUseCase.GetMappingSetRequest(mDeviceId),
                new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (hideProgress) {
                            view.hideLoading();
                        }
                        MFLogger.d(TAG, "checkMappings GetMappings onSuccess");
                        GetMappingSetUseCase.GetMappingSetResponse response = (GetMappingSetUseCase.GetMappingSetResponse) o;
                        // Without link-mapping support the mappings read above go unused and the
                        // flow finishes at once.
                        if (PortfolioApp.getInstance().isLinkMappingSupported()) {
                            List<LinkMode> linkModeList = LinkMode.getLinkModesFromMappings(response.getMappings());
                            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(mDeviceId);
                            // SAM_SLIM always takes the slim path. SAM takes it only when
                            // isSupportedCustomLinkFeature() is true. Other families decide later,
                            // in setGoalMappingForDevice.
                            switch (deviceFamily) {
                                case DEVICE_FAMILY_SAM_SLIM:
                                    setGoalTrackingToSlimDevice();
                                    break;
                                case DEVICE_FAMILY_SAM:
                                    if (FossilBrand.isSupportedCustomLinkFeature()) {
                                        setGoalTrackingToSlimDevice();
                                    } else {
                                        // If the device already has link modes mapped but none of
                                        // them is GOAL_TRACKING, the view is asked to switch out
                                        // the first one instead of mapping now. A null or empty
                                        // list, or one that already holds GOAL_TRACKING, maps
                                        // directly.
                                        if (linkModeList != null && !linkModeList.isEmpty() &&
                                                !LinkMode.hasLinkModeInMappings(response.getMappings(), LinkMode.GOAL_TRACKING)) {
                                            LinkMode linkMode = linkModeList.get(0);
                                            MFLogger.d(TAG, "enableGoalTrackingAndSetMapping " +
                                                    "switchGoal - linkMode: " + linkModeList.get(0));
                                            view.hideLoading();
                                            view.showSwitchLinkMode(mDeviceId, linkMode);
                                        } else {
                                            setGoalMappingToSamOrTrackerDevice();
                                        }
                                    }
                                    break;
                                default:
                                    // Same link-mode check as in the SAM case.
                                    if (linkModeList != null && !linkModeList.isEmpty() &&
                                            !LinkMode.hasLinkModeInMappings(response.getMappings(), LinkMode.GOAL_TRACKING)) {
                                        LinkMode linkMode = linkModeList.get(0);
                                        MFLogger.d(TAG, "enableGoalTrackingAndSetMapping " +
                                                "switchGoal - linkMode: " + linkModeList.get(0));
                                        view.hideLoading();
                                        view.showSwitchLinkMode(mDeviceId, linkMode);
                                    } else {
                                        setGoalMappingForDevice();
                                    }
                                    break;
                            }
                        } else {
                            view.onGoalMappingFinished(mSharedPreferencesManager.isOnboardingGoal());
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        if (hideProgress) {
                            view.hideLoading();
                        }
                        MFLogger.d(TAG, "newGoal GetMappings onError");
                        // A failed read ends the flow without mapping, through the same call as a
                        // finished mapping.
                        view.onGoalMappingFinished(mSharedPreferencesManager.isOnboardingGoal());
                    }
                });
    }

    @Override
    public void setGoalMappingForDevice() {
        // Custom-link support sends any device family through the slim path.
        if (FossilBrand.isSupportedCustomLinkFeature()) {
            setGoalTrackingToSlimDevice();
        } else {
            setGoalMappingToSamOrTrackerDevice();
        }
    }

    public void setGoalMappingToSamOrTrackerDevice() {
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice goalId: " + goalId);
        // Builds the GOAL_TRACKING mappings for this device, with goalId as a decimal string; for
        // example, goalId 42 is sent as "42".
        List<Mapping> mappings = LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, mDeviceId, String.valueOf(goalId), 0);
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings");
        view.showLoading();
        useCaseHandler.execute(setMappings,
                new SetMappingsUseCase.SetMappingsRequest(mDeviceId, mappings),
                new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                        view.hideLoading();
                        view.onGoalMappingFinished(mSharedPreferencesManager.isOnboardingGoal());
                    }

                    @Override
                    public void onError(Object o) {
                        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                        view.hideLoading();
                        // On failure the flow stops at the error message, and
                        // onGoalMappingFinished is not called.
                        view.showSetMappingFailed();
                    }
                });
    }

    @Override
    public void calculateEndDate() {
        MFLogger.d(TAG, "calculateEndDate");
        // Computes from the current time using howOften's unit and howLong's count and unit, so
        // the date moves with the clock as well as with the pickers.
        Calendar endDate = GoalDateUtils.calculateEndDate(System.currentTimeMillis(), getHowOftenUnit(), getHowLongValue(), getHowLongUnit());
        view.showEndDate(endDate);
    }

    @Override
    public void disableOnboardingGoal(boolean isOnboarding) {
        MFLogger.d(TAG, "disableOnboardingGoal");
        // Passing false leaves the stored flag unchanged.
        if (isOnboarding) {
            mSharedPreferencesManager.setOnboardingGoal(false);
        }
    }

    /**
     * Binds the goal-tracking action to a button gesture. It reuses the gesture of the active
     * mapping set's existing goal-tracking entry, or TRIPLE_PRESS for the RMM family, then sends
     * that gesture through setGoalMappingUseCase.
     */
    public void setGoalTrackingToSlimDevice() {
        MFLogger.d(TAG, "setGoalTrackingToSlimDevice goalId=" + goalId);
        view.showLoading();
        useCaseHandler.execute(getActiveFavoriteMappingSet, new GetActiveMappingSet.MappingSetRequest(mDeviceId),
                new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- success");
                        GetActiveMappingSet.MappingSetResponse response = (GetActiveMappingSet.MappingSetResponse) o;
                        Mapping goalMapping = null;
                        // Takes the first mapping whose action equals the goal-tracking link
                        // action; any later match is ignored.
                        for (Mapping mapping : response.getMappingSet().getMappingList()) {
                            if (mapping.getAction() == FeatureLink.GOAL_TRACKING.getLinkAction()) {
                                goalMapping = mapping;
                                break;
                            }
                        }

                        if (goalMapping == null) {
                            // With no existing entry, only the RMM family gets a default gesture;
                            // every other family finishes without a mapping.
                            if (DeviceHelper.getDeviceFamily(mDeviceId) == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                                // The new Mapping carries only the gesture, which is the only
                                // field the request below reads from it.
                                goalMapping = new Mapping();
                                goalMapping.setGesture(Gesture.TRIPLE_PRESS);
                            } else {
                                MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                                view.hideLoading();
                                view.onGoalMappingFinished(mSharedPreferencesManager.isOnboardingGoal());
                                return;
                            }
                        }
                        useCaseHandler.execute(setGoalMappingUseCase,
                                new SetGoalMappingUseCase.SetGoalMappingRequest(mDeviceId, FeatureLink.GOAL_TRACKING.getLinkAction(), goalMapping.getGesture(), null),
                                new UseCase.UseCaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> success");
                                        view.hideLoading();
                                        view.onGoalMappingFinished(mSharedPreferencesManager.isOnboardingGoal());
                                    }

                                    @Override
                                    public void onError(Object o) {
                                        MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> failed");
                                        view.hideLoading();
                                        view.showSetMappingFailed();
                                    }
                                });
                    }

                    @Override
                    public void onError(Object o) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- fail");
                        // When the mapping set cannot be read, only the loader is hidden; the view
                        // gets neither a finish call nor a failure call.
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void setBluetoothFlag(boolean flag) {
        // Writes a static field on BluetoothUtils, so the value is shared across all presenter
        // instances.
        BluetoothUtils.bluetoothFlag = flag;
    }

    @Override
    public void setGoalMappingWithoutCheckingMapping() {
        MFLogger.d(TAG, "setGoalMappingWithoutCheckingMapping goalId=" + goalId);
        // Skips reading the current mappings. SAM_SLIM goes to the slim path and every other
        // family to setGoalMappingToSamOrTrackerDevice, without consulting
        // isSupportedCustomLinkFeature().
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(mDeviceId);
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            setGoalTrackingToSlimDevice();
        } else {
            setGoalMappingToSamOrTrackerDevice();
        }
    }

    public void updateSaveButtonState() {
        // Save needs a non-empty name and a positive how-often count. A positive how-long count is
        // required only while the "for the next" switch (endless) is on; with it off the goal runs
        // without end.
        boolean valid = !TextUtils.isEmpty(mGoalName) && howOftenValue > 0;
        if (endless) {
            valid = valid && howLongValue > 0;
        }
        view.setStartGoalEnabled(valid);
    }

    public String getGoalName() {
        return mGoalName;
    }

    /**
     * This setter and the others below only store values; they neither refresh the view nor call
     * updateSaveButtonState.
     */
    public void setGoalName(String goalName) {
        this.mGoalName = goalName;
    }

    public int getHowOftenValue() {
        return howOftenValue;
    }

    /**
     * Returns the unit's numeric value, which calculateEndDate passes on.
     */
    public int getHowOftenUnit() {
        return this.howOften.getValue();
    }

    public void setHowOften(int value, int unit) {
        this.howOftenValue = value;
        this.howOften = Frequency.fromInt(unit);
    }

    public boolean isEndless() {
        return endless;
    }

    public void setEndless(boolean endless) {
        this.endless = endless;
    }

    public int getHowLongValue() {
        return howLongValue;
    }

    public int getHowLongUnit() {
        return this.howLong.getValue();
    }

    /**
     * Unlike onHowLongSelected, this does not raise the unit to howOften's.
     */
    public void setHowLong(int value, int unit) {
        this.howLongValue = value;
        this.howLong = PeriodType.fromInt(unit);
    }
}
