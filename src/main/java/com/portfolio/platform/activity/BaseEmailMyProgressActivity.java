/*
 * Shows the progress e-mail question and hands each answer to the subclass: Yes calls
 * enableEmailProgress and No calls disableEmailProgress. Nothing here closes the screen or moves
 * on. logEmailProgressEvent runs once per onCreate.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;

/**
 * Asks whether the user wants progress e-mails; Yes and No go to the subclass.
 */
public abstract class BaseEmailMyProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_my_progress);
        findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableEmailProgress();
            }
        });
        findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableEmailProgress();
            }
        });
        // Runs after both listeners are set. It runs again whenever the activity is created anew,
        // such as after a configuration change.
        logEmailProgressEvent();
    }

    protected abstract void enableEmailProgress();

    protected abstract void disableEmailProgress();

    protected abstract void logEmailProgressEvent();
}
