/*
 * Writes the request's mapping list as the device's whole mappings setting in one ButtonService
 * call, with no read first. It reports the write's boolean result as onSuccess with an empty
 * response, or as onError with null.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * Use case that writes a list of button mappings to a device.
 */
public class SetMappingsUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        SetMappingsRequest request = (SetMappingsRequest) requestValues;
        // An empty list passes the request's checks and reaches the write as is.
        if (ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), request.getDeviceId(), ButtonService.SETTING_MAPPINGS, request.getMappings())) {
            getUseCaseCallback().onSuccess(new SetMappingsResponse());
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class SetMappingsRequest implements UseCase.RequestValues {
        private final String deviceId;
        private final List<Mapping> mappings;

        public SetMappingsRequest(String deviceId, List<Mapping> mappings) {
            this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
            // Only the list reference is stored, so changes the caller makes to the list before
            // execution reach the write.
            this.mappings = Preconditions.checkNotNull(mappings, "mappings cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }

        public List<Mapping> getMappings() {
            return mappings;
        }
    }

    public static final class SetMappingsResponse implements UseCase.ResponseValue {
    }
}
