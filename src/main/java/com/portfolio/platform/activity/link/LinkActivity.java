/*
 * Hosts the link fragment and wires it to a link presenter for the intent's user id and serial.
 * The restored fragment is reused after recreation, and a new presenter is built on every
 * creation.
 */
package com.portfolio.platform.activity.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.ui.link.LinkFragment;
import com.solrerio.BaseActivity;
import com.solrerio.LinkPresenter;

/**
 * The classic link screen of the device of extra "SERIAL", for the user of extra "USER_ID".
 */
public class LinkActivity extends BaseActivity {

    public static void start(Context context, String userId, String serial) {
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("SERIAL", serial);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        String serial = getIntent().getStringExtra("SERIAL");
        LinkFragment fragment = (LinkFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LinkFragment.newInstance(serial);
            addFragment(fragment, R.id.content);
        }
        // Built on each creation, so a restored fragment also gets a presenter.
        new LinkPresenter(fragment, getIntent().getStringExtra("USER_ID"), serial);
    }
}
