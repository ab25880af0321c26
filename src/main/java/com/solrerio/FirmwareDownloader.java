/*
 * A subclass of FileDownloader that adds no behaviour; it only passes the context up.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of device firmware.
 */
public class FirmwareDownloader extends FileDownloader {
    public FirmwareDownloader(Context context) {
        super(context);
    }
}
