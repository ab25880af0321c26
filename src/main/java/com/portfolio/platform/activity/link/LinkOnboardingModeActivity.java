/*
 * Hosts the onboarding fragment for one device and link mode, both taken from the intent. A new
 * onboarding presenter is attached to the fragment each time the activity is created.
 */
package com.portfolio.platform.activity.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.portfolio.platform.ui.link.LinkOnboardingModeFragment;
import com.solrerio.BaseActivity;
import com.solrerio.LinkOnboardingPresenter;

/**
 * The tutorial page of the link mode of extra "LINK_MODE" for the device of extra "SERIAL"; the
 * page slides up in the panel that hosts it.
 */
public class LinkOnboardingModeActivity extends BaseActivity {

    public static void start(Context context, String serial, LinkMode linkMode) {
        Intent intent = new Intent(context, LinkOnboardingModeActivity.class);
        intent.putExtra("SERIAL", serial);
        // LinkMode travels as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("LINK_MODE", linkMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_onboarding_mode);
        String serial = getIntent().getStringExtra("SERIAL");
        LinkMode linkMode = (LinkMode) getIntent().getSerializableExtra("LINK_MODE");
        // The fragment is reused when restored after recreation; it is created with serial and
        // mode only when the container is empty.
        LinkOnboardingModeFragment fragment = (LinkOnboardingModeFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LinkOnboardingModeFragment.newInstance(serial, linkMode);
            addFragment(fragment, R.id.content);
        }
        // The presenter gets the same serial and mode as the fragment.
        new LinkOnboardingPresenter(fragment, serial, linkMode);
    }
}
