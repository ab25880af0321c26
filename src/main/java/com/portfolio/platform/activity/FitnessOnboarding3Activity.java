/*
 * Restyles the goal screen built by the base activity according to the inherited isEditMode flag.
 * onCreate lets the base class run first, then either prepares the screen for editing an existing
 * goal or hides the toolbar and sets a back icon for onboarding. onResume picks the theme color
 * from the same flag.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.solrerio.ColorHelper;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;

public class FitnessOnboarding3Activity extends BaseFitnessOnboarding3Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode reuses this goal screen with a dark sky blue background, a visible toolbar and
        // a step-goal title. The early return skips the onboarding-only setup below.
        if (this.isEditMode) {
            findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.darkSkyBlue));
            // onboardingProgressView is checked for null before it is hidden, while
            // rlContainerToolbar and title are used without a check.
            if (this.onboardingProgressView != null) {
                this.onboardingProgressView.setVisibility(View.GONE);
            }
            this.rlContainerToolbar.setVisibility(View.VISIBLE);
            ResourceHelper.setText(this.title, R.string.edit_your_step_goal);
            return;
        }
        this.rlContainerToolbar.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the activity has no support action bar, so the
        // back icon is set only when one exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    protected void onResume() {
        int colorResId;
        super.onResume();
        // The theme color is set on every resume, not just once, so it is applied again when the
        // user returns from another screen: dark sky blue while editing and mid green during
        // onboarding.
        if (this.isEditMode) {
            colorResId = R.color.darkSkyBlue;
        } else {
            colorResId = R.color.midGreen;
        }
        setThemeColor(ColorHelper.getColor(this, colorResId));
    }
}
