package com.solrerio;

/**
 * Bus events of the countdown screens.
 */
public class BusEvents {

    /**
     * Posted when the device has answered a countdown enable or disable.
     */
    public static class SetCountDownEnableEvent {
        private final boolean success;

        public SetCountDownEnableEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
