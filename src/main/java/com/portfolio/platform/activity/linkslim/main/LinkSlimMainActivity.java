/*
 * Hosts the mapping fragment with a mapping presenter for the intent's serial, and serves as host
 * for the mapping helper.
 */
package com.portfolio.platform.activity.linkslim.main;

import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.ui.linkslim.main.LinkSlimMainFragment;
import com.solrerio.BaseActivity;
import com.solrerio.MappingHelper;
import com.solrerio.MappingPresenter;

/**
 * The button mapping screen of the device of extra "SERIAL".
 */
public class LinkSlimMainActivity extends BaseActivity implements MappingHelper.Host {
    /**
     * Set in onCreate, to the restored fragment or a new one; getMappingHelper wraps it.
     */
    private LinkSlimMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        fragment = (LinkSlimMainFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LinkSlimMainFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        new MappingPresenter(fragment, getIntent().getStringExtra("SERIAL"));
    }

    @Override
    public MappingHelper getMappingHelper() {
        // Each call makes a new helper around the current fragment; before onCreate that fragment
        // is still null.
        return new MappingHelper(fragment);
    }
}
