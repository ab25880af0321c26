package com.solrerio;

import com.misfit.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that reads the button mappings a device holds.
 */
public class GetMappingSetUseCase extends FavoriteMappingService {

    @Override
    protected void executeUseCase(FavoriteMappingService.RequestValues requestValues) {
        // TODO(pairing): read the mappings of ((GetMappingSetRequest) requestValues).getDeviceId() from the device stand-in.
        getUseCaseCallback().onSuccess(new GetMappingSetResponse(new ArrayList<Mapping>()));
    }

    public static final class GetMappingSetRequest implements FavoriteMappingService.RequestValues {
        private final String deviceId;

        public GetMappingSetRequest(String deviceId) {
            this.deviceId = ArgumentChecker.checkNotNull(deviceId, "deviceId cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static final class GetMappingSetResponse implements FavoriteMappingService.ResponseValue {
        private final List<Mapping> mappings;

        public GetMappingSetResponse(List<Mapping> mappings) {
            this.mappings = mappings;
        }

        public List<Mapping> getMappings() {
            return mappings;
        }
    }
}
