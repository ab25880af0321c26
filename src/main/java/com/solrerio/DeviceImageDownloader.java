/*
 * Gives FileDownloader a device-image type; every behaviour comes from the base class.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of device images.
 */
public class DeviceImageDownloader extends FileDownloader {
    public DeviceImageDownloader(Context context) {
        super(context);
    }
}
