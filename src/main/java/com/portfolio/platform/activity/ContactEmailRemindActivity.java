/*
 * Shows a reminder screen whose single OK button closes it.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;

import butterknife.ButterKnife;

/**
 * Tells the user how to receive e-mail notifications from a contact; OK closes it.
 */
public class ContactEmailRemindActivity extends BaseActivity {
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_email_remind);
        // bind must come after setContentView, because btnOk is looked up in the inflated layout
        // and is null until then.
        ButterKnife.bind(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
