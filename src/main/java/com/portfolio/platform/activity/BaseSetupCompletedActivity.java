/*
 * Shows the setup-completed layout and wires its Next button to startNextActivity, leaving the
 * destination to the subclass.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;

/**
 * "Setup completed"; its button moves on to the subclass's next screen.
 */
public abstract class BaseSetupCompletedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_completed);
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every tap; this class never finishes the screen, so the subclass
                // decides whether it stays open behind the next one.
                startNextActivity();
            }
        });
    }

    protected abstract void startNextActivity();
}
