package com.solrerio;

import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

/**
 * Pairing for RMM and Q_MOTION trackers; the shared steps are enough for them.
 */
public class TrackerPairingStrategy extends FossilDevicePairingStrategy {
    public TrackerPairingStrategy(ScanDeviceBaseActivity activity) {
        super(activity);
    }
}
