/*
 * Reads a device's button mappings through ButtonService and returns them as a plain list. Unlike
 * GetActiveMappingSet, it does not check whether the device is in range and does not wrap the list
 * in a set; it always reports success.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that reads the button mappings a device holds.
 */
public class GetMappingSetUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        List<Mapping> mappings = ButtonService.deviceReadSetting(PortfolioApp.getInstance(),
                ((GetMappingSetRequest) requestValues).getDeviceId(), ButtonService.SETTING_MAPPINGS);
        // A null read becomes an empty list, so getMappings never returns null from this path.
        getUseCaseCallback().onSuccess(new GetMappingSetResponse(mappings == null ? new ArrayList<Mapping>() : mappings));
    }

    public static final class GetMappingSetRequest implements UseCase.RequestValues {
        private final String deviceId;

        public GetMappingSetRequest(String deviceId) {
            // Fails at construction on a null device id.
            this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static final class GetMappingSetResponse implements UseCase.ResponseValue {
        private final List<Mapping> mappings;

        public GetMappingSetResponse(List<Mapping> mappings) {
            this.mappings = mappings;
        }

        public List<Mapping> getMappings() {
            return mappings;
        }
    }
}
