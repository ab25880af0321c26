package com.portfolio.platform.activity;

import android.view.View;

/**
 * BaseFitnessOnboarding1Activity binds no views of its own; this is the link between its
 * subclass's binding and the fitness step's.
 */
public class BaseFitnessOnboarding1Activity_ViewBinding<T extends BaseFitnessOnboarding1Activity> extends BaseFitnessOnboardingActivity_ViewBinding<T> {
    public BaseFitnessOnboarding1Activity_ViewBinding(T target, View source) {
        super(target, source);
    }
}
