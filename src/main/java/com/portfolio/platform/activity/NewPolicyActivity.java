/*
 * Hosts one fragment that presents a policy and reacts to what the user does with it. onCreate
 * adds PlaceholderPagerFragment with this activity's extras, including the SCREEN_TYPE put in by
 * start, only on first creation, because after recreation the fragment manager restores it. The
 * PolicyActionListener callbacks handle the outcome: acceptance finishes with RESULT_OK, and the
 * other actions sign out or show the terms or privacy pages. The back button is ignored.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrerio.BaseActivity;
import com.solrerio.ColorHelper;
import com.solrerio.PlaceholderPagerFragment;
import com.solrerio.PolicyActionListener;
import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;

public class NewPolicyActivity extends BaseActivity
        implements PolicyActionListener {
    private static final String TAG = NewPolicyActivity.class.getSimpleName();

    public static void start(Context context, int screenType) {
        Intent intent = new Intent(context, NewPolicyActivity.class);
        intent.putExtra("SCREEN_TYPE", screenType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        if (savedInstanceState == null) {
            Fragment placeholderPagerFragment = PlaceholderPagerFragment.newInstance();
            placeholderPagerFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, placeholderPagerFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(ColorHelper.getColor(this, R.color.status_color_activity_new_policy));
    }

    @Override
    public void onBackPressed() {
        /*
         * Nothing should happen when back pressed.
         */
    }

    @Override
    public void onPolicyAccepted() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPolicyAction(int layoutId) {
        // Action codes: 0 signs out with no callback, 1 shows the terms of use, 2 shows the
        // privacy policy, and any other value is ignored.
        switch (layoutId) {
            case 0:
                signOut((MFProfile.Callback) null);
                break;
            case 1:
                showTermsOfUse();
                break;
            case 2:
                showPrivacyPolicy();
                break;
            default:
                break;
        }
    }
}
