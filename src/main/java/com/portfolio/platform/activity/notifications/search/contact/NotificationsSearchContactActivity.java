/*
 * Works only as a launcher. start puts the device id and the enabled flag into the intent under
 * keys inherited from ContactSearchBaseActivity, and every part of the screen's behaviour comes
 * from that base.
 */
package com.portfolio.platform.activity.notifications.search.contact;

import android.content.Context;
import android.content.Intent;

import com.solrerio.ContactSearchBaseActivity;

/**
 * The contact picker opened from the notifications list.
 */
public class NotificationsSearchContactActivity extends ContactSearchBaseActivity {
    public static void start(Context context, String deviceId, boolean enabled) {
        Intent intent = new Intent(context, NotificationsSearchContactActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_ENABLED, enabled);
        context.startActivity(intent);
    }
}
