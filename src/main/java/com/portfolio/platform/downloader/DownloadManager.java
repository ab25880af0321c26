/*
 * Hands out one shared, lazily built instance of each of seven downloader types, each built with
 * the application object from PortfolioApp.getInstance(). Every getter is static synchronized, so
 * all of them share the class monitor and concurrent first callers receive the same object.
 * reset() goes through those getters, so it first creates any downloader not yet built and then
 * resets all seven in a fixed order.
 */
package com.portfolio.platform.downloader;

import com.solrerio.AppCacheDownloader;
import com.solrerio.ComplicationDownloader;
import com.solrerio.DeviceImageDownloader;
import com.solrerio.FirmwareDownloader;
import com.solrerio.LocaleDownloader;
import com.solrerio.WatchAppDownloader;
import com.solrerio.WatchFaceDownloader;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();

    public enum DownloadStatus {
        IDLE, SUCCESS, DOWNLOADING, ConnectionResult, FAIL
    }

    /**
     * Each field stays null until its getter first runs and then keeps that instance; nothing here
     * sets it back to null, so reset() reuses the same objects rather than replacing them.
     */
    private static WatchAppDownloader watchAppDownloader;
    private static WatchFaceDownloader watchFaceDownloader;
    private static FirmwareDownloader firmwareDownloader;
    private static LocaleDownloader localeDownloader;
    private static DeviceImageDownloader deviceImageDownloader;
    private static AppCacheDownloader appCacheDownloader;
    private static ComplicationDownloader complicationDownloader;

    /**
     * The null check and the construction must stay together inside the lock; if they were split,
     * two threads could each build a separate instance and one would be lost.
     */
    public static synchronized WatchAppDownloader getWatchAppDownloader() {
        if (watchAppDownloader == null) {
            watchAppDownloader = new WatchAppDownloader(PortfolioApp.getInstance());
        }
        return watchAppDownloader;
    }

    public static synchronized WatchFaceDownloader getWatchFaceDownloader() {
        if (watchFaceDownloader == null) {
            watchFaceDownloader = new WatchFaceDownloader(PortfolioApp.getInstance());
        }
        return watchFaceDownloader;
    }

    public static synchronized FirmwareDownloader getFirmwareDownloader() {
        if (firmwareDownloader == null) {
            firmwareDownloader = new FirmwareDownloader(PortfolioApp.getInstance());
        }
        return firmwareDownloader;
    }

    public static synchronized LocaleDownloader getLocaleDownloader() {
        if (localeDownloader == null) {
            localeDownloader = new LocaleDownloader(PortfolioApp.getInstance());
        }
        return localeDownloader;
    }

    public static synchronized DeviceImageDownloader getDeviceImageDownloader() {
        if (deviceImageDownloader == null) {
            deviceImageDownloader = new DeviceImageDownloader(PortfolioApp.getInstance());
        }
        return deviceImageDownloader;
    }

    public static synchronized AppCacheDownloader getAppCacheDownloader() {
        if (appCacheDownloader == null) {
            appCacheDownloader = new AppCacheDownloader(PortfolioApp.getInstance());
        }
        return appCacheDownloader;
    }

    public static synchronized ComplicationDownloader getComplicationDownloader() {
        if (complicationDownloader == null) {
            complicationDownloader = new ComplicationDownloader(PortfolioApp.getInstance());
        }
        return complicationDownloader;
    }

    /**
     * This method holds no lock of its own; only each getter call is serialized, so other threads
     * can use a downloader between the individual reset calls.
     */
    public static void reset() {
        MFLogger.e("XXX", "downloader reset");
        getWatchAppDownloader().reset();
        getWatchFaceDownloader().reset();
        getFirmwareDownloader().reset();
        getLocaleDownloader().reset();
        getDeviceImageDownloader().reset();
        getAppCacheDownloader().reset();
        getComplicationDownloader().reset();
    }
}
