/*
 * Checks the authorization screen under Robolectric, from launch to returned result. Launching it
 * from a caller starts it for a result with request code 60000, and its web view first loads the
 * auth URL. The test then calls the web view client's onPageStarted directly with chosen URLs
 * instead of navigating. A page without a code parameter leaves the screen open. A page carrying
 * code=abc finishes it with RESULT_OK and that code.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.katespade.connected.R;
import com.solrerio.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JBConnectActivityTest {

    @Test
    public void returnsTheCodeOfTheRedirectOnly() {
        // The caller has to be a set-up FragmentActivity because launch starts the screen for a
        // result from it; the recorded intent is then reused to build the screen itself.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JBConnectActivity.launch(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(60000, started.requestCode);
        JBConnectActivity activity = Robolectric.buildActivity(JBConnectActivity.class, started.intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.wv_content);
        assertEquals(UrlConstants.JB_CONNECT_AUTH_URL, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Same host but no code parameter, so the screen must stay open while the login page is
        // shown mid-flow.
        client.onPageStarted(webView, UrlConstants.BASE_URL + "/login?state=x", null);
        assertFalse(activity.isFinishing());
        // Only the code value, abc, ends up in the result's "code" extra; the state parameter next
        // to it is not asserted anywhere in the result.
        client.onPageStarted(webView, UrlConstants.BASE_URL + "/cb?code=abc&state=x", null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("abc", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }
}
