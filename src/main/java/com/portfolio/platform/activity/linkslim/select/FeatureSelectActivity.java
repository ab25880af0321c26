/*
 * Hosts the feature list fragment and builds a feature-select presenter from the intent's mapping
 * and serial. On first creation the presenter is built before the fragment is added.
 */
package com.portfolio.platform.activity.linkslim.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.solrerio.BaseActivity;
import com.solrerio.FeatureSelectFragment;
import com.solrerio.SelectFeaturePresenter;

/**
 * Picks the feature of the mapping of extra "MAPPING" on the device of extra "SERIAL".
 */
public class FeatureSelectActivity extends BaseActivity {

    /**
     * Sends the mapping as a Parcelable extra together with the serial; the result returns to the
     * fragment under requestCode.
     */
    public static void startForResult(Fragment fragment, Mapping mapping, String serial, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FeatureSelectActivity.class);
        intent.putExtra("MAPPING", mapping);
        intent.putExtra("SERIAL", serial);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        FeatureSelectFragment fragment = (FeatureSelectFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // Records whether the fragment was restored, since that decides both whether to create it
        // and whether to add it below.
        boolean added = fragment != null;
        if (!added) {
            fragment = FeatureSelectFragment.newInstance();
        }
        // The fragment asks its presenter for the features when its view is built.
        Mapping mapping = getIntent().getParcelableExtra("MAPPING");
        new SelectFeaturePresenter(fragment, mapping, getIntent().getStringExtra("SERIAL"));
        // Added only once the presenter exists; a restored fragment is already in the container.
        if (!added) {
            addFragment(fragment, R.id.content);
        }
    }
}
