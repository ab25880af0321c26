/*
 * Drives the goal tracking screen through the shared UseCaseHandler, using a goalId and device id
 * fixed at construction. start loads the goal for the view and calls onStart on the two mapping
 * use cases, and stop calls onStop on them. enableGoalTracking runs only with Bluetooth on: it
 * refreshes the stored goal and resumes it, and after a resume checkGoalMapping picks a mapping
 * path by device family and brand feature. That path rebinds the existing goal tracking gesture,
 * writes a new set of goal mappings, or asks the view to confirm a link mode switch. Each chain
 * ends by hiding loading and then either closing the screen or reporting a failure.
 */
package com.solrerio;

import android.text.TextUtils;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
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

import java.util.Collections;
import java.util.List;

public class GoalTrackingPresenter implements GoalTrackingContract.Presenter {
    /**
     * An instance field read from getClass(), so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    private DeleteGoalUseCase deleteGoalUseCase;
    private GetActiveMappingSet getActiveMappingSetUseCase;
    private GetGoalTrackingUseCase getGoalTrackingUseCase;
    private GetMappingSetUseCase getMappingSetUseCase;
    private long goalId;
    private LoadGoalUseCase loadGoalUseCase;
    /**
     * Device serial used for every mapping request and as the serial number for the resume; the
     * constructor rejects null, but an empty string still gets through.
     */
    private String mDeviceId;
    private ResumeGoalUseCase resumeGoalUseCase;
    private SetGoalMappingUseCase setGoalMappingUseCase;
    private SetMappingsUseCase setMappingsUseCase;
    private UpdateGoalUseCase updateGoalUseCase;
    private UseCaseHandler useCaseHandler;
    private GoalTrackingContract.View view;

    /**
     * Each reference argument is null-checked and the primitive goalId is not; the view is not
     * given this presenter here, because attachView does that after construction.
     */
    public GoalTrackingPresenter(GoalTrackingContract.View view, long goalId, String deviceId, UseCaseHandler useCaseHandler, ResumeGoalUseCase resumeGoalUseCase, DeleteGoalUseCase deleteGoalUseCase, LoadGoalUseCase loadGoalUseCase, GetMappingSetUseCase getMappingSetUseCase, SetMappingsUseCase setMappingsUseCase, GetActiveMappingSet getActiveMappingSetUseCase, SetGoalMappingUseCase setGoalMappingUseCase, GetGoalTrackingUseCase getGoalTrackingUseCase, UpdateGoalUseCase updateGoalUseCase) {
        this.setGoalMappingUseCase = Preconditions.checkNotNull(setGoalMappingUseCase);
        this.getActiveMappingSetUseCase = Preconditions.checkNotNull(getActiveMappingSetUseCase);
        this.view = Preconditions.checkNotNull(view);
        this.goalId = goalId;
        this.mDeviceId = Preconditions.checkNotNull(deviceId);
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler);
        this.resumeGoalUseCase = Preconditions.checkNotNull(resumeGoalUseCase);
        this.deleteGoalUseCase = Preconditions.checkNotNull(deleteGoalUseCase);
        this.loadGoalUseCase = Preconditions.checkNotNull(loadGoalUseCase);
        this.getMappingSetUseCase = Preconditions.checkNotNull(getMappingSetUseCase);
        this.setMappingsUseCase = Preconditions.checkNotNull(setMappingsUseCase);
        this.getGoalTrackingUseCase = Preconditions.checkNotNull(getGoalTrackingUseCase);
        this.updateGoalUseCase = Preconditions.checkNotNull(updateGoalUseCase);
    }

    /**
     * Called by GoalTrackingPresenterMembersInjector once the factory has built the presenter, so
     * the view only receives a fully built instance.
     */
    public void attachView() {
        this.view.setPresenter(this);
    }

    @Override
    public void enableGoalTracking() {
        // With Bluetooth off, no use case runs at all and only the dialog is shown.
        if (BluetoothUtils.isBluetoothEnable()) {
            this.view.showLoading();
            // The goal refresh is started before the resume and runs on its own; its result does
            // not hold up or change the resume chain.
            fetchGoalTracking();
            this.useCaseHandler.execute(this.resumeGoalUseCase, new ResumeGoalUseCase.RequestValues(this.goalId, this.mDeviceId), new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(Object responseValue) {
                    handleSuccess((ResumeGoalUseCase.ResponseValue) responseValue);
                }

                @Override
                public void onError(Object mappingError) {
                    handleError((ResumeGoalUseCase.ErrorValue) mappingError);
                }

                public void handleSuccess(ResumeGoalUseCase.ResponseValue responseValue) {
                    // With no device id there is nothing to map, so the resumed goal is kept and
                    // the screen closes without a mapping step.
                    if (TextUtils.isEmpty(GoalTrackingPresenter.this.mDeviceId)) {
                        GoalTrackingPresenter.this.view.hideLoading();
                        GoalTrackingPresenter.this.view.closeScreen();
                        return;
                    }
                    GoalTrackingPresenter.this.checkGoalMapping();
                }

                // This also covers a goal that was not found: ResumeGoalUseCase reports that with
                // a null error, which this handler never reads.
                public void handleError(ResumeGoalUseCase.ErrorValue mappingError) {
                    GoalTrackingPresenter.this.view.hideLoading();
                    GoalTrackingPresenter.this.view.closeScreen();
                }
            });
            return;
        }
        this.view.showBluetoothClosedDialog();
    }

    public void fetchGoalTracking() {
        // A null request is passed; the goal tracking use case is run without input here.
        this.useCaseHandler.execute(this.getGoalTrackingUseCase, null, new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((GetGoalTrackingUseCase.GetGoalTrackingResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(GetGoalTrackingUseCase.GetGoalTrackingResponse responseValue) {
                // Chains directly into updateGoalTracking, which pairs the fetched goal with this
                // presenter's device id.
                GoalTrackingPresenter.this.updateGoalTracking(responseValue.getGoalTracking());
            }

            // Failures are dropped on purpose by leaving this empty; the loading indicator shown
            // by enableGoalTracking is cleared by the resume chain, not here.
            public void handleError(UseCase.ErrorValue mappingError) {
            }
        });
    }

    private void updateGoalTracking(GoalTracking goalTracking) {
        // Runs without any follow-up: both the success and the error handlers are empty, so the
        // view never hears of this update.
        this.useCaseHandler.execute(this.updateGoalUseCase, new UpdateGoalUseCase.UpdateGoalRequest(this.mDeviceId, goalTracking), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((UpdateGoalUseCase.UpdateGoalResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(UpdateGoalUseCase.UpdateGoalResponse responseValue) {
            }

            public void handleError(UseCase.ErrorValue mappingError) {
            }
        });
    }

    @Override
    public void deleteGoal() {
        // Success closes the screen, while an error only hides loading and leaves the user on the
        // screen.
        this.view.showLoading();
        this.useCaseHandler.execute(this.deleteGoalUseCase, new DeleteGoalUseCase.RequestValues(this.goalId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((DeleteGoalUseCase.ResponseValue) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((DeleteGoalUseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(DeleteGoalUseCase.ResponseValue responseValue) {
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.closeScreen();
            }

            // DeleteGoalUseCase sends null when the goal is missing, so this handler must keep
            // ignoring its argument.
            public void handleError(DeleteGoalUseCase.ErrorValue mappingError) {
                GoalTrackingPresenter.this.view.hideLoading();
            }
        });
    }

    @Override
    public void start() {
        // The loaded goal goes to the view's holder fragment; load errors are ignored and leave
        // the view without a goal.
        this.useCaseHandler.execute(this.loadGoalUseCase, new LoadGoalUseCase.LoadGoalRequest(this.goalId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((LoadGoalUseCase.LoadGoalResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(LoadGoalUseCase.LoadGoalResponse responseValue) {
                GoalTrackingPresenter.this.view.loadHolderFragment(responseValue.getGoalTracking());
            }

            public void handleError(UseCase.ErrorValue mappingError) {
            }
        });
        // Paired with the onStop calls in stop(), so start and stop should be called in matching
        // pairs.
        this.setMappingsUseCase.onStart();
        this.setGoalMappingUseCase.onStart();
        // Replaces the app's communicate modes with a one-element list holding only
        // SET_LINK_MAPPING.
        PortfolioApp.getInstance().updateCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        this.setMappingsUseCase.onStop();
        this.setGoalMappingUseCase.onStop();
    }

    /**
     * Reached from enableGoalTracking only after a successful resume with a non-empty device id,
     * while loading is still shown.
     */
    public void checkGoalMapping() {
        this.useCaseHandler.execute(this.getMappingSetUseCase, new GetMappingSetUseCase.GetMappingSetRequest(this.mDeviceId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((GetMappingSetUseCase.GetMappingSetResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(GetMappingSetUseCase.GetMappingSetResponse responseValue) {
                // The mappings are turned into link modes; the null check below allows for a null
                // list as well as an empty one.
                List<LinkMode> listSwitchMode = LinkMode.getLinkModesFromMappings(responseValue.getMappings());
                // SAM_SLIM always rebinds the gesture. SAM rebinds when the brand supports custom
                // links; otherwise it rebinds only when the mappings are free or already hold goal
                // tracking. For example, a SAM device without the feature whose mappings yield the
                // link modes [X] shows the switch dialog for X.
                switch (DeviceIdentityUtils.getDeviceFamily(GoalTrackingPresenter.this.mDeviceId)) {
                    case DEVICE_FAMILY_SAM_SLIM:
                        GoalTrackingPresenter.this.setGoalTrackingToSlimDevice(GoalTrackingPresenter.this.goalId);
                        return;
                    case DEVICE_FAMILY_SAM:
                        if (FossilBrand.isSupportedCustomLinkFeature()) {
                            GoalTrackingPresenter.this.setGoalTrackingToSlimDevice(GoalTrackingPresenter.this.goalId);
                            return;
                        } else if (listSwitchMode == null || listSwitchMode.isEmpty() || LinkMode.hasLinkModeInMappings(responseValue.getMappings(), LinkMode.GOAL_TRACKING)) {
                            GoalTrackingPresenter.this.setGoalTrackingToSlimDevice(GoalTrackingPresenter.this.goalId);
                            return;
                        } else {
                            // Only the first link mode is offered for the switch, and loading is
                            // hidden before the dialog replaces it.
                            LinkMode switchGoal = listSwitchMode.get(0);
                            MFLogger.d(GoalTrackingPresenter.this.TAG, "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + listSwitchMode.get(0));
                            GoalTrackingPresenter.this.view.hideLoading();
                            GoalTrackingPresenter.this.view.showSwitchLinkModeDialog(GoalTrackingPresenter.this.mDeviceId, switchGoal, GoalTrackingPresenter.this.goalId);
                            return;
                        }
                    // For the other families the mapping check comes first, so an occupied device
                    // shows the switch dialog even when the brand supports custom links. When the
                    // mappings are free or already hold goal tracking, the brand feature picks the
                    // gesture rebinding path over the full mapping write.
                    default:
                        if (listSwitchMode == null || listSwitchMode.isEmpty() || LinkMode.hasLinkModeInMappings(responseValue.getMappings(), LinkMode.GOAL_TRACKING)) {
                            if (FossilBrand.isSupportedCustomLinkFeature()) {
                                GoalTrackingPresenter.this.setGoalTrackingToSlimDevice(GoalTrackingPresenter.this.goalId);
                                return;
                            } else {
                                GoalTrackingPresenter.this.setGoalMappingToSamOrTrackerDevice(GoalTrackingPresenter.this.goalId);
                                return;
                            }
                        }
                        LinkMode switchGoal = listSwitchMode.get(0);
                        MFLogger.d(GoalTrackingPresenter.this.TAG, "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + listSwitchMode.get(0));
                        GoalTrackingPresenter.this.view.hideLoading();
                        GoalTrackingPresenter.this.view.showSwitchLinkModeDialog(GoalTrackingPresenter.this.mDeviceId, switchGoal, GoalTrackingPresenter.this.goalId);
                        return;
                }
            }

            // Unlike a failed mapping write, a failed mapping read closes the screen instead of
            // reporting a failure.
            public void handleError(UseCase.ErrorValue mappingError) {
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.closeScreen();
            }
        });
    }

    /**
     * Reads the active mapping set, finds the gesture already bound to the goal tracking action
     * and binds that action on that gesture again.
     */
    public void setGoalTrackingToSlimDevice(final long goalTrackingId) {
        // Shows loading itself, because this public method is not only reached from the resume
        // chain.
        this.view.showLoading();
        this.useCaseHandler.execute(this.getActiveMappingSetUseCase, new GetActiveMappingSet.MappingSetRequest(this.mDeviceId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((GetActiveMappingSet.MappingSetResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(GetActiveMappingSet.MappingSetResponse responseValue) {
                MFLogger.d(GoalTrackingPresenter.this.TAG, "GetActiveFavoriteMappingSet -- success");
                // Look for the mapping already bound to the goal tracking action
                Mapping resultMapping = null;
                // The first mapping whose action equals the goal tracking link action wins; the
                // rest of the list is not looked at.
                for (Mapping mapping : responseValue.getMappingSet().getMappingList()) {
                    if (mapping.getAction() == FeatureLink.GOAL_TRACKING.getLinkAction()) {
                        resultMapping = mapping;
                        break;
                    }
                }
                if (resultMapping == null) {
                    // An RMM device with no existing binding defaults to a triple press, using a
                    // new Mapping that only carries the gesture.
                    if (DeviceHelper.getDeviceFamily(GoalTrackingPresenter.this.mDeviceId) == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                        resultMapping = new Mapping();
                        resultMapping.setGesture(Gesture.TRIPLE_PRESS);
                    } else {
                        // For other families there is no gesture to reuse, so the screen closes
                        // with no mapping written and the goal already resumed.
                        MFLogger.d(GoalTrackingPresenter.this.TAG, "Inside " + GoalTrackingPresenter.this.TAG + ".setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                        GoalTrackingPresenter.this.view.hideLoading();
                        GoalTrackingPresenter.this.view.closeScreen();
                        return;
                    }
                }
                // Writes the goal tracking action onto the gesture found or defaulted above, which
                // is never null at this point because every null case returned or was replaced.
                GoalTrackingPresenter.this.useCaseHandler.execute(GoalTrackingPresenter.this.setGoalMappingUseCase, new SetGoalMappingUseCase.SetGoalMappingRequest(GoalTrackingPresenter.this.mDeviceId, FeatureLink.GOAL_TRACKING.getLinkAction(), resultMapping.getGesture(), null), new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object responseValue) {
                        handleSuccess((SetGoalMappingUseCase.SetGoalMappingResponse) responseValue);
                    }

                    @Override
                    public void onError(Object mappingError) {
                        handleError((UseCase.ErrorValue) mappingError);
                    }

                    public void handleSuccess(SetGoalMappingUseCase.SetGoalMappingResponse responseValue) {
                        MFLogger.d(GoalTrackingPresenter.this.TAG, "Inside " + GoalTrackingPresenter.this.TAG + ".setGoalTrackingToSlimDevice -> success");
                        GoalTrackingPresenter.this.view.hideLoading();
                        GoalTrackingPresenter.this.view.closeScreen();
                    }

                    // A failed write keeps the screen open and tells the view, so the user can
                    // stay and retry.
                    public void handleError(UseCase.ErrorValue mappingError) {
                        MFLogger.d(GoalTrackingPresenter.this.TAG, "Inside " + GoalTrackingPresenter.this.TAG + ".setGoalTrackingToSlimDevice -> failed");
                        GoalTrackingPresenter.this.view.hideLoading();
                        GoalTrackingPresenter.this.view.showSetMappingFailed();
                    }
                });
            }

            // Hides loading but neither closes the screen nor shows a failure message.
            public void handleError(UseCase.ErrorValue mappingError) {
                MFLogger.d(GoalTrackingPresenter.this.TAG, "GetActiveFavoriteMappingSet -- fail");
                GoalTrackingPresenter.this.view.hideLoading();
            }
        });
    }

    /**
     * Does not show loading itself and relies on the loading already shown by enableGoalTracking.
     * It differs from setGoalMapping in the last getMappingModes argument (0 here, 1000 there) and
     * in its log lines.
     */
    public void setGoalMappingToSamOrTrackerDevice(long goalTrackingId) {
        MFLogger.d(this.TAG, "setGoalMappingToSamOrTrackerDevice goalId: " + goalTrackingId);
        final List<Mapping> mappingList = LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, this.mDeviceId, String.valueOf(goalTrackingId), 0);
        MFLogger.d(this.TAG, "setGoalMappingToSamOrTrackerDevice SetMappings");
        this.useCaseHandler.execute(this.setMappingsUseCase, new SetMappingsUseCase.SetMappingsRequest(this.mDeviceId, mappingList), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((SetMappingsUseCase.SetMappingsResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(SetMappingsUseCase.SetMappingsResponse responseValue) {
                MFLogger.d(GoalTrackingPresenter.this.TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.closeScreen();
            }

            public void handleError(UseCase.ErrorValue mappingError) {
                MFLogger.d(GoalTrackingPresenter.this.TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.showSetMappingFailed();
            }
        });
    }

    @Override
    public void setDsfEnabled(boolean dsf) {
        // Writes a static field on BluetoothUtils, so the setting reaches every user of that
        // class, not only this presenter.
        BluetoothUtils.dsf = dsf;
    }

    @Override
    public void setGoalMapping(long goalTrackingId) {
        this.view.showLoading();
        // The goal id is turned into a string because getMappingModes takes it in that form; 1000
        // is passed as the last argument.
        List<Mapping> mappingList = LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, this.mDeviceId, String.valueOf(goalTrackingId), 1000);
        this.useCaseHandler.execute(this.setMappingsUseCase, new SetMappingsUseCase.SetMappingsRequest(this.mDeviceId, mappingList), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleSuccess((SetMappingsUseCase.SetMappingsResponse) responseValue);
            }

            @Override
            public void onError(Object mappingError) {
                handleError((UseCase.ErrorValue) mappingError);
            }

            public void handleSuccess(SetMappingsUseCase.SetMappingsResponse responseValue) {
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.closeScreen();
            }

            // As in the other mapping writes, failure leaves the screen open and shows the
            // set-mapping failure.
            public void handleError(UseCase.ErrorValue mappingError) {
                GoalTrackingPresenter.this.view.hideLoading();
                GoalTrackingPresenter.this.view.showSetMappingFailed();
            }
        });
    }
}
