/*
 * Opens the colour editor for one model on one device. start packs the device id and the model
 * into the intent. onCreate reuses the content fragment the fragment manager already holds, or
 * adds a new one. It then builds a presenter over that fragment from the two extras.
 */
package com.portfolio.platform.activity.notifications.edit.color;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.NotificationsEditColorPresenter;
import com.solrerio.StubColorOptionFragment;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Hosts the colour editor of one app filter, contact group or contact.
 */
public class NotificationsEditColorActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_MODEL = "EXTRA_MODEL";

    public static void start(Context context, String deviceId, BaseModel baseModel) {
        Intent intent = new Intent(context, NotificationsEditColorActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_MODEL, baseModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        StubColorOptionFragment fragment = (StubColorOptionFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager brings the fragment back, so a new one is added
        // only on first creation, while a new presenter is made every time.
        if (fragment == null) {
            fragment = StubColorOptionFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // The model is read back with getSerializableExtra under the same key start used.
        new NotificationsEditColorPresenter(fragment, getIntent().getStringExtra(EXTRA_DEVICE_ID),
                (BaseModel) getIntent().getSerializableExtra(EXTRA_MODEL));
    }
}
