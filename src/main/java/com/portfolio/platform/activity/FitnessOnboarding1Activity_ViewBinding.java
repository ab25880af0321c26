/*
 * Binds the unit label for the height screen on top of the base class's bindings and clears it
 * again on unbind.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.katespade.connected.R;

public class FitnessOnboarding1Activity_ViewBinding<T extends FitnessOnboarding1Activity> extends BaseFitnessOnboarding1Activity_ViewBinding<T> {
    public FitnessOnboarding1Activity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if R.id.unit is missing or not a TextView, naming the
        // field in its message.
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'tvUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is captured before super.unbind so this field can still be cleared once the
        // base has released its own views.
        FitnessOnboarding1Activity target = (FitnessOnboarding1Activity) this.target;

        super.unbind();

        target.tvUnit = null;
    }
}
