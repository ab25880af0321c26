/*
 * Hosts the fragment for editing saved favorite sets. On each creation it attaches a presenter
 * built from the fragment alone.
 */
package com.portfolio.platform.activity.linkslim.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.portfolio.platform.ui.linkslim.main.LinkSlimEditFavoriteSetupFragment;
import com.solrerio.BaseActivity;
import com.solrerio.FavoriteSetupPresenter;

/**
 * Renames the saved mapping sets.
 */
public class LinkSlimEditFavoriteSetupActivity extends BaseActivity {

    /**
     * Passes the display name as extra "DISPLAY_NAME"; the result comes back to the fragment under
     * requestCode.
     */
    public static void startForResult(Fragment fragment, String displayName, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LinkSlimEditFavoriteSetupActivity.class);
        intent.putExtra("DISPLAY_NAME", displayName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // The restored fragment is reused; a new one is added only when the container holds none.
        LinkSlimEditFavoriteSetupFragment fragment = (LinkSlimEditFavoriteSetupFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LinkSlimEditFavoriteSetupFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // The presenter takes no data from the intent.
        new FavoriteSetupPresenter(fragment);
    }
}
