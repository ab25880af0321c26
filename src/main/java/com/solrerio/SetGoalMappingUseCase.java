package com.solrerio;

import com.misfit.frameworks.common.enums.Gesture;

/**
 * Use case that binds one action to one gesture of a device's buttons.
 */
public class SetGoalMappingUseCase extends FavoriteMappingService {

    @Override
    protected void executeUseCase(FavoriteMappingService.RequestValues requestValues) {
        // TODO(pairing): write {gesture, action} of the request to the device stand-in and answer with its result.
        getUseCaseCallback().onError(null);
    }

    public static final class SetGoalMappingRequest implements FavoriteMappingService.RequestValues {
        private final String deviceId;
        private final int action;
        private final Gesture gesture;
        private final String extraInfo;

        public SetGoalMappingRequest(String deviceId, int action, Gesture gesture, String extraInfo) {
            this.deviceId = ArgumentChecker.checkNotNull(deviceId, "deviceId cannot be null!");
            this.action = action;
            this.gesture = ArgumentChecker.checkNotNull(gesture, "gesture cannot be null!");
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

    public static final class SetGoalMappingResponse implements FavoriteMappingService.ResponseValue {
    }
}
