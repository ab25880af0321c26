package com.portfolio.platform.activity;

import android.view.View;

/**
 * BaseFitnessOnboarding2Activity binds no views of its own; this is the link between its
 * subclass's binding and the fitness step's.
 */
public class BaseFitnessOnboarding2Activity_ViewBinding<T extends BaseFitnessOnboarding2Activity> extends BaseFitnessOnboardingActivity_ViewBinding<T> {
    public BaseFitnessOnboarding2Activity_ViewBinding(T target, View source) {
        super(target, source);
    }
}
