/*
 * Uses the shared setup-completed screen and makes GetStartActivity the screen it moves on to.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SetupCompletedActivity extends BaseSetupCompletedActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupCompletedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens GetStartActivity; this screen is not finished here.
     */
    @Override
    protected void startNextActivity() {
        GetStartActivity.start(this);
    }
}
