package com.solrerio;

import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * Use case that reads the mapping set a device runs now; an unknown device is reported as an
 * error.
 */
public class GetActiveMappingSet extends FavoriteMappingService {

    @Override
    protected void executeUseCase(FavoriteMappingService.RequestValues requestValues) {
        // TODO(pairing): read the mapping set of ((MappingSetRequest) requestValues).getDeviceId() from the device stand-in.
        getUseCaseCallback().onError(null);
    }

    public static final class MappingSetRequest implements FavoriteMappingService.RequestValues {
        private final String deviceId;

        public MappingSetRequest(String deviceId) {
            this.deviceId = ArgumentChecker.checkNotNull(deviceId, "deviceId cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static final class MappingSetResponse implements FavoriteMappingService.ResponseValue {
        private final FavoriteMappingSet mappingSet;

        public MappingSetResponse(FavoriteMappingSet mappingSet) {
            this.mappingSet = mappingSet;
        }

        public FavoriteMappingSet getMappingSet() {
            return mappingSet;
        }
    }
}
