/*
 * Reads a device's button mappings through ButtonService and wraps them in a CUSTOM mapping set
 * built from the device id. The request carries a device id that cannot be null. Success delivers
 * a MappingSetResponse; a device out of range gets onError with a null value.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case that reads the mapping set a device runs now; an unknown device is reported as an
 * error.
 */
public class GetActiveMappingSet extends UseCase {

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        String deviceId = ((MappingSetRequest) requestValues).getDeviceId();
        // The mappings are read before the range check, so the read happens even for a device that
        // then reports an error.
        List<Mapping> mappings = ButtonService.deviceReadSetting(PortfolioApp.getInstance(), deviceId, ButtonService.SETTING_MAPPINGS);
        // If the device is out of range, the result is an error, whatever the read returned.
        if (!ButtonService.isInRange(PortfolioApp.getInstance(), deviceId)) {
            getUseCaseCallback().onError(null);
        } else {
            // The device id is passed as both of the set's first two arguments, the type is always
            // CUSTOM, and a null read becomes an empty list.
            getUseCaseCallback().onSuccess(new MappingSetResponse(new FavoriteMappingSet(deviceId, deviceId, FavoriteMappingSet.MappingSetType.CUSTOM,
                    mappings == null ? new ArrayList<Mapping>() : mappings)));
        }
    }

    public static final class MappingSetRequest implements UseCase.RequestValues {
        private final String deviceId;

        public MappingSetRequest(String deviceId) {
            // Rejects a null id at construction, so executeUseCase never receives one.
            this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static final class MappingSetResponse implements UseCase.ResponseValue {
        private final FavoriteMappingSet mappingSet;

        public MappingSetResponse(FavoriteMappingSet mappingSet) {
            this.mappingSet = mappingSet;
        }

        public FavoriteMappingSet getMappingSet() {
            return mappingSet;
        }
    }
}
