/*
 * Wires a fitness step's views into its target: each view is looked up by id and the fields are
 * filled. The next, skip and toolbar-back views get click listeners that call the matching target
 * method. unbind later nulls those fields and removes the listeners. The step subclasses' bindings
 * reuse all of this through their constructors.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

/**
 * Binds BaseFitnessOnboardingActivity's fields and its next, skip and toolbar-back clicks; unbind
 * undoes both and may run once.
 */
public class BaseFitnessOnboardingActivity_ViewBinding<T extends BaseFitnessOnboardingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listeners; the next and toolbar-back views have no field on
     * the activity.
     */
    private View nextButton;
    private View skipButton;
    private View toolbarBackButton;

    public BaseFitnessOnboardingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, naming the field from the
        // description string. A layout without one of these views therefore fails here rather than
        // later.
        target.rlContainerToolbar = Utils.findRequiredView(source, R.id.rl_container_toolbar, "field 'rlContainerToolbar'");
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.onboardingProgressView = Utils.findRequiredView(source, R.id.onboarding_progress, "field 'onboardingProgressView'");
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.etValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'etValue'", EditText.class);
        // The skip view is both a field and a click target, so it is found once and stored in both
        // places.
        skipButton = Utils.findRequiredView(source, R.id.iv_skip, "field 'imgSkip' and method 'onSkipClick'");
        target.imgSkip = skipButton;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not start the next step twice.
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClick();
            }
        });
        nextButton = Utils.findRequiredView(source, R.id.bt_next, "method 'onNextClick'");
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        toolbarBackButton = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onToolbarBackClick'");
        toolbarBackButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlContainerToolbar = null;
        target.title = null;
        target.imgSkip = null;
        target.onboardingProgressView = null;
        target.tvQuestion = null;
        target.etValue = null;

        nextButton.setOnClickListener(null);
        nextButton = null;
        skipButton.setOnClickListener(null);
        skipButton = null;
        toolbarBackButton.setOnClickListener(null);
        toolbarBackButton = null;

        this.target = null;
    }
}
