/*
 * Reads the device's current button mappings through ButtonService, drops any mapping on the
 * requested gesture, appends one new mapping built from the request, and writes the whole list
 * back under the same setting. The write's boolean result chooses the outcome: onSuccess with an
 * empty response, or onError with null. The request carries the device id, action code, gesture
 * and extra info, and its constructor rejects a null device id or gesture.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that binds one action to one gesture of a device's buttons.
 */
public class SetGoalMappingUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        SetGoalMappingRequest request = (SetGoalMappingRequest) requestValues;
        // A null read is treated as no existing mappings, so the written list then holds only the
        // new mapping.
        List<Mapping> mappings = ButtonService.deviceReadSetting(PortfolioApp.getInstance(), request.getDeviceId(), ButtonService.SETTING_MAPPINGS);
        List<Mapping> updated = new ArrayList<>();
        if (mappings != null) {
            for (Mapping mapping : mappings) {
                // Gestures are compared by reference, and only mappings on the requested gesture
                // are removed. For example, mappings on gestures A and B with a request for B give
                // [A, new B].
                if (mapping.getGesture() != request.getGesture()) {
                    updated.add(mapping);
                }
            }
        }
        Mapping mapping = new Mapping();
        mapping.setGesture(request.getGesture());
        mapping.setAction(request.getAction());
        mapping.setExtraInfo(request.getExtraInfo());
        mapping.setDeviceId(request.getDeviceId());
        // The new mapping always goes last in the list.
        updated.add(mapping);
        // The written list replaces the stored setting as a whole, so any mapping filtered out
        // above is gone from the device.
        if (ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), request.getDeviceId(), ButtonService.SETTING_MAPPINGS, updated)) {
            getUseCaseCallback().onSuccess(new SetGoalMappingResponse());
        } else {
            // The error carries no detail about why the write failed.
            getUseCaseCallback().onError(null);
        }
    }

    public static final class SetGoalMappingRequest implements UseCase.RequestValues {
        private final String deviceId;
        private final int action;
        private final Gesture gesture;
        private final String extraInfo;

        public SetGoalMappingRequest(String deviceId, int action, Gesture gesture, String extraInfo) {
            // checkNotNull returns its argument, or throws a NullPointerException with the
            // message; action and extraInfo are stored unchecked, so extraInfo may be null.
            this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
            this.action = action;
            this.gesture = Preconditions.checkNotNull(gesture, "gesture cannot be null!");
            this.extraInfo = extraInfo;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getAction() {
            return action;
        }

        public Gesture getGesture() {
            return gesture;
        }

        public String getExtraInfo() {
            return extraInfo;
        }
    }

    public static final class SetGoalMappingResponse implements UseCase.ResponseValue {
    }
}
