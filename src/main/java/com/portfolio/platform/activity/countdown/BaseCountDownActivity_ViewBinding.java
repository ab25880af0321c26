/*
 * Binds the countdown button from the given root view into the target activity's field when
 * constructed, and clears it in unbind. The view must exist with that type; a second unbind throws
 * because target is cleared after the first.
 */
package com.portfolio.platform.activity.countdown;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.katespade.connected.R;

public class BaseCountDownActivity_ViewBinding<T extends BaseCountDownActivity> implements Unbinder {
    protected T target;

    public BaseCountDownActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnCountdown = Utils.findRequiredViewAsType(source, R.id.btn_countdown, "field 'btnCountdown'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnCountdown = null;

        this.target = null;
    }
}
