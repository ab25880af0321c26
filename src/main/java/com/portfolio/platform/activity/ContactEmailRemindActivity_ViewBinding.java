/*
 * Butter Knife view binding for ContactEmailRemindActivity. The constructor finds the required
 * R.id.btn_ok Button and assigns it to the target's btnOk field, and unbind clears that field
 * again.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.katespade.connected.R;

public class ContactEmailRemindActivity_ViewBinding<T extends ContactEmailRemindActivity> implements Unbinder {
    protected T target;

    public ContactEmailRemindActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.btnOk = Utils.findRequiredViewAsType(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // The target is set to null after the first unbind, so a second call throws here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.btnOk = null;
        this.target = null;
    }
}
