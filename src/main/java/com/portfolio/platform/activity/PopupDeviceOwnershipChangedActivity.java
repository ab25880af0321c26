/*
 * Builds a one-button message from the device name, or from its serial when no name is given, both
 * passed as extras by start; OK only closes the screen.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;

/**
 * Tells the user that one of their devices is now linked to another account.
 */
public class PopupDeviceOwnershipChangedActivity extends BaseActivity {
    public static void start(Context context, String serial, String name) {
        Intent intent = new Intent(context, PopupDeviceOwnershipChangedActivity.class);
        intent.putExtra("SERIAL", serial);
        intent.putExtra("DEVICE_NAME", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_device_ownership_changed);
        String name = getIntent().getStringExtra("DEVICE_NAME");
        // TextUtils.isEmpty treats both a null and an empty name as missing, so the serial is
        // shown instead; if the serial is missing too, name ends up null.
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("SERIAL");
        }
        ((TextView) findViewById(R.id.tv_message)).setText(getString(R.string.device_ownership_changed_message, name));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
