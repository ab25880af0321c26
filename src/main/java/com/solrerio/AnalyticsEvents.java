package com.solrerio;

import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.downloader.FileDownloader;

/**
 * The events posted on the app's bus (PortfolioApp.postEvent), one type per event.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /**
     * A scan found a device.
     */
    public static class MisfitDeviceFoundEvent {
        private final ShineDevice device;

        public MisfitDeviceFoundEvent(ShineDevice device) {
            this.device = device;
        }

        public ShineDevice getDevice() {
            return device;
        }
    }

    /**
     * A device was connected; its profile is given.
     */
    public static class ConnectedDeviceEvent {
        private final MisfitDeviceProfile device;

        public ConnectedDeviceEvent(MisfitDeviceProfile device) {
            this.device = device;
        }

        public MisfitDeviceProfile getDevice() {
            return device;
        }
    }

    /**
     * Connecting to the device with this serial failed.
     */
    public static class ConnectDeviceFailEvent {
        private final String serial;

        public ConnectDeviceFailEvent(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    /**
     * A file download finished; the file is at the given path.
     */
    public static class FirmwareDownloadedEvent {
        private final FileDownloader.DownloadEvent downloadEvent;
        private final String filePath;

        public FirmwareDownloadedEvent(FileDownloader.DownloadEvent downloadEvent, String filePath) {
            this.downloadEvent = downloadEvent;
            this.filePath = filePath;
        }

        public FileDownloader.DownloadEvent getDownloadEvent() {
            return downloadEvent;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * A device reported its battery level in percent.
     */
    public static class BatteryUpdatedEvent {
        private final String serial;
        private final int batteryLevel;

        public BatteryUpdatedEvent(String serial, int batteryLevel) {
            this.serial = serial;
            this.batteryLevel = batteryLevel;
        }

        public String getSerial() {
            return serial;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }
    }

    /**
     * The favourite mapping sets were shown.
     */
    public static class FavoriteSetViewedEvent {
    }

    /**
     * A sync with the device with this serial started.
     */
    public static class SyncingEvent {
        private final String serial;

        public SyncingEvent(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    /**
     * A sync with the device with this serial succeeded.
     */
    public static class SyncSucceededEvent {
        private final String serial;

        public SyncSucceededEvent(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    /**
     * A sync with the device with this serial failed.
     */
    public static class SyncFailedEvent {
        private final String serial;

        public SyncFailedEvent(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    /**
     * The device with this serial was connected or disconnected.
     */
    public static class ConnectionStateChangedEvent {
        private final String serial;
        private final boolean connected;

        public ConnectionStateChangedEvent(String serial, boolean connected) {
            this.serial = serial;
            this.connected = connected;
        }

        public String getSerial() {
            return serial;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
