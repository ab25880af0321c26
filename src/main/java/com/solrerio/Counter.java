package com.solrerio;

/**
 * Something that counts outstanding work and is idle when none is left.
 */
public interface Counter {
    boolean isIdle();

    interface IdleCallback {
        void onIdle();
    }
}
