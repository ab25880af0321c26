/*
 * Shows an authorization page in the inherited web view and returns the authorization code to the
 * caller. launch starts this screen for a result with request code 60000. onCreate stores the
 * "auth_uri" extra before the base onCreate runs, so getUrl already has a value if the base setup
 * asks for it. The web view client checks each page start for a code= parameter. When it finds
 * one, it extracts the code, puts it in the result and finishes.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrerio.AnalyticsHelper;
import com.solrerio.ConnectIntentFactory;
import com.solrerio.LogUtils;

public class JBConnectActivity extends BaseWebViewActivity {
    private static final String TAG = JBConnectActivity.class.getName();
    private String authCode;
    private Uri authUri;

    public static void launch(FragmentActivity activity) {
        // The caller receives the code in onActivityResult under request code 60000, in the extra
        // "code".
        activity.startActivityForResult(ConnectIntentFactory.createJBConnectIntent(activity), 60000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getUrl calls toString on this field without a check, so the launching intent must carry
        // the "auth_uri" extra.
        this.authUri = getIntent().getParcelableExtra("auth_uri");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance(this).logEvent("JB_Connect");
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Logged URLs have everything from code= up to the next & replaced with
                // <redacted>, so the code value never reaches the log.
                LogUtils.e(JBConnectActivity.TAG, "oauth response from server: " + url.replaceAll("code=[^&]*", "code=<redacted>"));
                int index = url.indexOf("code=");
                // the redirect URL carries the authorization code after "code="
                if (index > -1) {
                    LogUtils.d(JBConnectActivity.TAG, "user accepted, url is :" + url.replaceAll("code=[^&]*", "code=<redacted>"));
                    // For example, with "cb?code=abc123&state=x" the index points at "code=". The
                    // text after its five characters is "abc123&state=x", and splitting on & keeps
                    // "abc123".
                    JBConnectActivity.this.authCode = url.substring("code=".length() + index).split("&")[0];
                    LogUtils.d(JBConnectActivity.TAG, "user accepted, code received");
                    // Passing true also clears the cache files on disk once the code has been
                    // captured.
                    view.clearCache(true);
                    Intent result = JBConnectActivity.this.getIntent();
                    result.putExtra("code", JBConnectActivity.this.authCode);
                    // The launching intent is reused as the result and carries the code in the
                    // extra "code".
                    JBConnectActivity.this.setResult(Activity.RESULT_OK, result);
                    JBConnectActivity.this.finish();
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return this.authUri.toString();
    }
}
