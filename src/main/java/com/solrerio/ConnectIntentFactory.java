package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.portfolio.platform.activity.JBConnectActivity;

/**
 * Intents of the web sign-in screens.
 */
public class ConnectIntentFactory {
    /**
     * The web sign-in screen on the sign-in page of the app's server, in "auth_uri".
     */
    public static Intent createJBConnectIntent(Context context) {
        Intent intent = new Intent(context, JBConnectActivity.class);
        intent.putExtra("auth_uri", Uri.parse(UrlConstants.JB_CONNECT_AUTH_URL));
        return intent;
    }
}
