/*
 * Opens one web page in a WebView, under a title when one is given. Both start methods put the
 * address in EXTRA_URL. The help-topic start first builds that address from
 * UrlConstants.HELP_TOPIC_URL_FORMAT and four encoded values. onCreate loads whatever getUrl
 * returns, using the client from createWebViewClient, so a subclass can change the address or how
 * pages are handled by overriding those two methods.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.ColorHelper;
import com.solrerio.UrlConstants;

import java.util.Locale;

/**
 * Shows one web page under a title: a page given by its address, or a help topic for a device.
 */
public class BaseWebViewActivity extends BaseActivity {
    protected static final String EXTRA_TITLE = "EXTRA_TITLE";
    protected static final String EXTRA_URL = "EXTRA_URL";

    protected WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * The help page of a topic, such as "low_battery", for a device type ("hybrid" or "tracker")
     * and serial.
     */
    public static void start(Context context, String title, String appInfo, String deviceType, String topic, String serial) {
        // Uri.encode is applied to each value so that spaces or reserved characters in a serial or
        // topic cannot change the built address, and Locale.US keeps the formatting independent of
        // the device language.
        start(context, title, String.format(Locale.US, UrlConstants.HELP_TOPIC_URL_FORMAT,
                Uri.encode(appInfo), Uri.encode(deviceType), Uri.encode(topic), Uri.encode(serial)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The title and the coloured action bar are set only when a title was passed; otherwise
        // the action bar stays as the theme gives it.
        if (title != null) {
            setTitle(title);
            setupActionBar(true, ColorHelper.getColor(this, R.color.status_settup_setting), ColorHelper.getColor(this, R.color.actionbar_color_title));
        }
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        // The client is set before the first load so that this page is handled by it; getUrl
        // returns null when no EXTRA_URL was put.
        webView.loadUrl(getUrl());
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    protected String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
