/*
 * Handles the same edit-mode and onboarding split as the step-goal screen, on top of its own base
 * activity. onCreate adjusts the views after the base setup, and onResume reapplies a theme color
 * chosen by isEditMode.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.solrerio.ColorHelper;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;

public class FitnessOnboarding4Activity extends BaseFitnessOnboarding4Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen matches the step-goal screen except for the title. Edit mode hides the
        // progress view and shows the toolbar.
        if (this.isEditMode) {
            findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.darkSkyBlue));
            // The progress view may be null, so it is hidden only when present.
            if (this.onboardingProgressView != null) {
                this.onboardingProgressView.setVisibility(View.GONE);
            }
            this.rlContainerToolbar.setVisibility(View.VISIBLE);
            ResourceHelper.setText(this.title, R.string.edit_your_sleep_goal);
            return;
        }
        this.rlContainerToolbar.setVisibility(View.GONE);
        // The action bar can be absent, so the back indicator is set only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    protected void onResume() {
        int colorResId;
        super.onResume();
        // This runs on every resume, so the color is restored after another screen has been on
        // top: dark sky blue in edit mode and mid green otherwise.
        if (this.isEditMode) {
            colorResId = R.color.darkSkyBlue;
        } else {
            colorResId = R.color.midGreen;
        }
        setThemeColor(ColorHelper.getColor(this, colorResId));
    }
}
