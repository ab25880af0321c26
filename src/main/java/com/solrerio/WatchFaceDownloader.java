/*
 * A FileDownloader subtype that adds nothing; its constructor only hands the context on.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of watch faces.
 */
public class WatchFaceDownloader extends FileDownloader {
    public WatchFaceDownloader(Context context) {
        super(context);
    }
}
