package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of the app's cached files.
 */
public class AppCacheDownloader extends FileDownloader {
    public AppCacheDownloader(Context context) {
        super(context);
    }
}
