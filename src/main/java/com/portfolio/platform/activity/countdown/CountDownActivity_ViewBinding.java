/*
 * Adds binding of the second wrapper view on top of the base button binding, and clears it in
 * unbind.
 */
package com.portfolio.platform.activity.countdown;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;
import com.katespade.connected.R;

public class CountDownActivity_ViewBinding<T extends CountDownActivity> extends BaseCountDownActivity_ViewBinding<T> {
    public CountDownActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.rlWrapper2 = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_2, "field 'rlWrapper2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target has to be read before super.unbind, which sets this.target to null.
        T target = this.target;

        super.unbind();

        target.rlWrapper2 = null;
    }
}
