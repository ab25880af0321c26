/*
 * Connects a LinkOnboardingModeFragment to its layout. Four display views are written into the
 * fragment's fields. The do-not-show switch forwards check changes to onCheckedChanged, and the OK
 * button and close icon both forward debounced clicks to onClick. The three interactive views are
 * kept here only so unbind can remove their listeners after it clears the fragment's fields.
 */
package com.portfolio.platform.ui.link;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

public class LinkOnboardingModeFragment_ViewBinding<T extends LinkOnboardingModeFragment> implements Unbinder {
    protected T target;
    private View viewDoNotShowMessage;
    private View viewOk;
    private View viewClose;

    public LinkOnboardingModeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_device_image, "field 'ivDeviceImage'", ImageView.class);
        target.vUnderline = Utils.findRequiredView(source, R.id.v_underline_line, "field 'vUnderline'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The switch is found as a plain View and cast to CompoundButton to attach a
        // checked-change listener, so a view of another type with this id throws
        // ClassCastException. Check changes are not debounced, and every toggle reaches the
        // fragment.
        view = Utils.findRequiredView(source, R.id.sc_do_not_show_message, "method 'onCheckedChanged'");
        this.viewDoNotShowMessage = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(button, isChecked);
            }
        });
        // bt_ok and iv_close share the fragment's onClick, which receives the tapped view and
        // closes the screen for either one.
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
        this.viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, because target is nulled at the end; the same
     * CompoundButton cast is repeated to clear the switch listener.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.ivDeviceImage = null;
            target.vUnderline = null;
            target.tvTitle = null;
            target.tvDescription = null;
            ((CompoundButton) this.viewDoNotShowMessage).setOnCheckedChangeListener(null);
            this.viewDoNotShowMessage = null;
            this.viewOk.setOnClickListener(null);
            this.viewOk = null;
            this.viewClose.setOnClickListener(null);
            this.viewClose = null;
            this.target = null;
        }
    }
}
