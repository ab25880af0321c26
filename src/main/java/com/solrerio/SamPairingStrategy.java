package com.solrerio;

import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

/**
 * Pairing for SAM watches; the shared steps are enough for them.
 */
public class SamPairingStrategy extends FossilDevicePairingStrategy {
    public SamPairingStrategy(ScanDeviceBaseActivity activity) {
        super(activity);
    }
}
