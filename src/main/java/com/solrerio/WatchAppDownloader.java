/*
 * A FileDownloader subtype that adds nothing; its constructor only hands the context on.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of watch apps.
 */
public class WatchAppDownloader extends FileDownloader {
    public WatchAppDownloader(Context context) {
        super(context);
    }
}
