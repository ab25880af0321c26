package com.portfolio.platform.downloader;

import android.content.Context;

/**
 * Base of the app's downloaders: each keeps the status of its download and can be reset to idle.
 */
public abstract class FileDownloader {
    /**
     * What a finished download was for; the firmware downloader's event goes to the pairing screen.
     */
    public enum DownloadEvent {
        FIRMWARE
    }

    protected final Context context;
    protected DownloadManager.DownloadStatus status = DownloadManager.DownloadStatus.IDLE;

    protected FileDownloader(Context context) {
        this.context = context;
    }

    public DownloadManager.DownloadStatus getStatus() {
        return status;
    }

    public void reset() {
        status = DownloadManager.DownloadStatus.IDLE;
    }
}
