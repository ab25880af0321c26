/*
 * A FileDownloader with nothing added; the constructor only passes the context to the parent.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.FileDownloader;

/**
 * Downloader of watch complications.
 */
public class ComplicationDownloader extends FileDownloader {
    public ComplicationDownloader(Context context) {
        super(context);
    }
}
