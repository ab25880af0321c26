/*
 * Binds the views of an AssignFeatureToWatchFragment layout into that fragment's fields, and
 * clears them again in unbind. The constructor fills every field at once. After unbind the same
 * binding object cannot be used again.
 */
package com.portfolio.platform.activity.assign.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.ButtonFeatureView;

public class AssignFeatureToWatchFragment_ViewBinding<T extends AssignFeatureToWatchFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if its id is missing from the view tree, and the error message names the
     * field. The typed variants also check the view's class, so a layout change that renames or
     * retypes a view fails here.
     */
    public AssignFeatureToWatchFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.tvDefaultSetup = Utils.findRequiredViewAsType(view, R.id.tv_default_setup, "field 'tvDefaultSetup'", TextView.class);
        // btnClose and btnHelp are fetched without a type, so they are held as plain View.
        t.btnClose = Utils.findRequiredView(view, R.id.btn_close, "field 'btnClose'");
        t.ivDevice = Utils.findRequiredViewAsType(view, R.id.iv_device, "field 'ivDevice'", ImageView.class);
        t.btnHelp = Utils.findRequiredView(view, R.id.btn_help, "field 'btnHelp'");
        t.btnTopButton = Utils.findRequiredViewAsType(view, R.id.btn_top_button, "field 'btnTopButton'", ButtonFeatureView.class);
        t.btnMiddleButton = Utils.findRequiredViewAsType(view, R.id.btn_middle_button, "field 'btnMiddleButton'", ButtonFeatureView.class);
        t.btnBottomButton = Utils.findRequiredViewAsType(view, R.id.btn_bottom_button, "field 'btnBottomButton'", ButtonFeatureView.class);
        t.rlMappingWatch = Utils.findRequiredViewAsType(view, R.id.rl_mappings_watch, "field 'rlMappingWatch'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvDefaultSetup = null;
        t.btnClose = null;
        t.ivDevice = null;
        t.btnHelp = null;
        t.btnTopButton = null;
        t.btnMiddleButton = null;
        t.btnBottomButton = null;
        t.rlMappingWatch = null;
        // Dropping the target reference marks the binding as cleared.
        this.target = null;
    }
}
