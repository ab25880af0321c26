package com.solrerio;

import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

/**
 * Pairing for SAM_SLIM watches; the shared steps are enough for them.
 */
public class SlimPairingStrategy extends FossilDevicePairingStrategy {
    public SlimPairingStrategy(ScanDeviceBaseActivity activity) {
        super(activity);
    }
}
