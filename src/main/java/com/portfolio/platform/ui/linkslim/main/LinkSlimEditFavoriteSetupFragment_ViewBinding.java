/*
 * Binds the edit fragment's RecyclerView and done button by id and sends done-button clicks to the
 * fragment's onClick, then undoes all of it in unbind. The constructor must run on the inflated
 * view before the fragment uses those fields. unbind clears the fields and the listener and can
 * run only once: a second call finds target null and throws IllegalStateException.
 */
package com.portfolio.platform.ui.linkslim.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.SingleLineTextView;

public class LinkSlimEditFavoriteSetupFragment_ViewBinding<T extends LinkSlimEditFavoriteSetupFragment> implements Unbinder {
    protected T target;

    private View viewDoneButton;

    public LinkSlimEditFavoriteSetupFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The optional lookup lets the layout leave out the list, while the done button is looked
        // up and cast as a required view.
        target.rvFavorites = Utils.findOptionalViewAsType(source, R.id.rv_edit_favorites, "field 'rvFavorites'", RecyclerView.class);
        View view;
        view = source.findViewById(R.id.done_button);
        target.btDone = Utils.castView(view, R.id.done_button, "field 'btDone'", SingleLineTextView.class);
        // Kept so unbind can still detach the listener after the target's btDone field has been
        // cleared.
        viewDoneButton = view;
        // The debouncing listener drops a repeat click that arrives while an earlier one is still
        // being handled, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvFavorites = null;
        target.btDone = null;

        viewDoneButton.setOnClickListener(null);
        viewDoneButton = null;

        this.target = null;
    }
}
