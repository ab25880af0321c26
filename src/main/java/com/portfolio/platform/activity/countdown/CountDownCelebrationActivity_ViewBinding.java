/*
 * Binds the four celebration views from the given root view into the activity's fields and clears
 * them in unbind. Each view is required and must exist with the stated type, or binding fails.
 */
package com.portfolio.platform.activity.countdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.katespade.connected.R;
import com.portfolio.platform.view.AnimationImageView;

public class CountDownCelebrationActivity_ViewBinding<T extends CountDownCelebrationActivity> implements Unbinder {
    protected T target;

    public CountDownCelebrationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", AnimationImageView.class);
        target.btnCountdownCelebrationCancel = Utils.findRequiredViewAsType(source, R.id.btn_countdown_celebration_cancel, "field 'btnCountdownCelebrationCancel'", ImageView.class);
        target.tvCountdownCelebrationTitle = Utils.findRequiredViewAsType(source, R.id.tv_countdown_celebration_title, "field 'tvCountdownCelebrationTitle'", TextView.class);
        target.tvCountdownCelebrationDescription = Utils.findRequiredViewAsType(source, R.id.tv_countdown_celebration_description, "field 'tvCountdownCelebrationDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivAnimation = null;
        target.btnCountdownCelebrationCancel = null;
        target.tvCountdownCelebrationTitle = null;
        target.tvCountdownCelebrationDescription = null;

        // Dropping the reference means this binding no longer holds the activity after unbind.
        this.target = null;
    }
}
