/*
 * Height step of fitness onboarding that also serves for editing: edit mode turns the background
 * and status bar dark blue, hides the skip control, shows its own toolbar and sets an edit title,
 * while onboarding mode hides that toolbar and uses the action bar's back arrow. The unit label
 * shows feet or centimetres depending on isImperial, and onResume repeats the edit-mode colour
 * choice for the status bar.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrerio.ResourceHelper;
import com.katespade.connected.R;

public class FitnessOnboarding1Activity extends BaseFitnessOnboarding1Activity {
    /**
     * Protected rather than private so the binding class can assign it directly.
     */
    @BindView(R.id.unit)
    protected TextView tvUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEditMode) {
            findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.darkSkyBlue));

            if (imgSkip != null) {
                imgSkip.setVisibility(View.GONE);
            }
            rlContainerToolbar.setVisibility(View.VISIBLE);
            ResourceHelper.setText(title, R.string.edit_your_height);
        } else {
            rlContainerToolbar.setVisibility(View.GONE);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }
        }
        tvUnit.setText(ResourceHelper.getString(this, isImperial ? R.string.feet : R.string.centimeter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(ContextCompat.getColor(this, isEditMode ? R.color.darkSkyBlue : R.color.midGreen));
    }
}
