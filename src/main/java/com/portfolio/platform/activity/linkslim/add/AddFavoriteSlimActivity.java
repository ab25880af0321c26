/*
 * Hosts the add-favorite fragment and attaches a presenter on each creation. The presenter gets
 * the mapping set from the intent and the serial of the device active when the screen is created.
 */
package com.portfolio.platform.activity.linkslim.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.ui.linkslim.add.AddFavoriteSlimFragment;
import com.solrerio.AddFavoritePresenter;
import com.solrerio.BaseActivity;

/**
 * Saves the mapping set of extra "MAPPING_SET" under a name the user gives.
 */
public class AddFavoriteSlimActivity extends BaseActivity {

    /**
     * Sends the mapping set, the button feature name and the edit flag; the result comes back to
     * the fragment under requestCode.
     */
    public static void startForResult(Fragment fragment, FavoriteMappingSet mappingSet, String buttonFeatureName, boolean isEdit, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AddFavoriteSlimActivity.class);
        intent.putExtra("MAPPING_SET", mappingSet);
        intent.putExtra("BUTTON_FEATURE_NAME", buttonFeatureName);
        intent.putExtra("IS_EDIT", isEdit);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // After recreation the restored fragment is kept; otherwise a new one is added.
        AddFavoriteSlimFragment fragment = (AddFavoriteSlimFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = AddFavoriteSlimFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // Read as a Parcelable; if the extra is missing this gives null.
        FavoriteMappingSet mappingSet = getIntent().getParcelableExtra("MAPPING_SET");
        new AddFavoritePresenter(fragment, mappingSet, PortfolioApp.getInstance().getActiveDeviceSerial());
    }
}
