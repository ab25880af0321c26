/*
 * Adds nothing to FileDownloader beyond its own type; the constructor only passes the context up.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of localized texts.
 */
public class LocaleDownloader extends FileDownloader {
    public LocaleDownloader(Context context) {
        super(context);
    }
}
