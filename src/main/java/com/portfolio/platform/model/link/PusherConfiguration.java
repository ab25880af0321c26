/*
 * Immutable pair of one button or tap slot with the FeatureLink assigned to it; both values are
 * set once in the constructor and only read afterwards.
 */
package com.portfolio.platform.model.link;

/**
 * A device's fixed feature on one of its buttons or taps.
 */
public class PusherConfiguration {

    public enum Pusher {
        TOP_PUSHER, MID_PUSHER, BOTTOM_PUSHER, DOUBLE_TAP, TRIPLE_TAP
    }

    private final Pusher pusher;
    private final FeatureLink featureSlim;

    public PusherConfiguration(Pusher pusher, FeatureLink featureSlim) {
        this.pusher = pusher;
        this.featureSlim = featureSlim;
    }

    public Pusher getPusher() {
        return pusher;
    }

    public FeatureLink getFeatureSlim() {
        return featureSlim;
    }
}
