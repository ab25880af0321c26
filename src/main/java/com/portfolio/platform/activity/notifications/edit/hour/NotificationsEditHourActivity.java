/*
 * Opens the hour editor for one model on one device, starting from a given hour notification.
 * start packs the device id, the model and the notification into the intent. onCreate reuses or
 * adds the content fragment, then builds a presenter over it from all three extras.
 */
package com.portfolio.platform.activity.notifications.edit.hour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.BaseActivity;
import com.solrerio.NotificationEditFragment;
import com.solrerio.NotificationsEditHourPresenter;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Hosts the hour editor of one app filter, contact group or contact.
 */
public class NotificationsEditHourActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_MODEL = "EXTRA_MODEL";
    public static final String EXTRA_HOUR_NOTIFICATION = "EXTRA_HOUR_NOTIFICATION";

    public static void start(Context context, String deviceId, BaseModel baseModel, HourNotification hourNotification) {
        Intent intent = new Intent(context, NotificationsEditHourActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_MODEL, baseModel);
        intent.putExtra(EXTRA_HOUR_NOTIFICATION, hourNotification);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        NotificationEditFragment fragment = (NotificationEditFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // On recreation the restored fragment is reused, and only a first creation adds one.
        if (fragment == null) {
            fragment = NotificationEditFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // The model comes back as a Serializable and the hour notification as a Parcelable, each
        // under the key start wrote it with. An extra that was never put reads as null.
        new NotificationsEditHourPresenter(fragment, getIntent().getStringExtra(EXTRA_DEVICE_ID),
                (BaseModel) getIntent().getSerializableExtra(EXTRA_MODEL),
                getIntent().getParcelableExtra(EXTRA_HOUR_NOTIFICATION));
    }
}
