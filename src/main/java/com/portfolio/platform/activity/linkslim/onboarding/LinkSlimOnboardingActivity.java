/*
 * Shows the introduction layout with two buttons: one opens the mapping screen with the same
 * serial, and the other only closes. Both finish this activity.
 */
package com.portfolio.platform.activity.linkslim.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivity;
import com.solrerio.BaseActivity;

/**
 * A short introduction to button mapping, shown the first time; it continues to the mapping
 * screen of the device of extra "SERIAL".
 */
public class LinkSlimOnboardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_slim_onboarding);
        findViewById(R.id.btn_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LinkSlimOnboardingActivity.this, LinkSlimMainActivity.class);
                // The serial is passed on unchanged from this activity's intent.
                intent.putExtra("SERIAL", getIntent().getStringExtra("SERIAL"));
                startActivity(intent);
                // Finishing here takes the introduction off the stack, so back from the mapping
                // screen does not return to it.
                finish();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close leaves without opening the mapping screen.
                finish();
            }
        });
    }
}
