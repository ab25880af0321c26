/*
 * Connects an AddFavoriteSlimFragment to its layout. It fills the fragment's view fields and
 * routes debounced clicks on the left and right buttons to the fragment's onClick, which switches
 * on the view id. Only these two buttons get listeners here, so only they are kept for unbind to
 * detach.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.SingleLineTextView;

public class AddFavoriteSlimFragment_ViewBinding<T extends AddFavoriteSlimFragment> implements Unbinder {
    protected T target;
    private View viewLeftButton;
    private View viewRightButton;

    public AddFavoriteSlimFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The button is looked up once as a View for the click listener and then cast with
        // castView to fill the typed field; castView throws IllegalStateException if the view is
        // not a SingleLineTextView.
        view = Utils.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'onClick'");
        target.leftButton = Utils.castView(view, R.id.left_button, "field 'leftButton'", SingleLineTextView.class);
        this.viewLeftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
        target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", SingleLineTextView.class);
        this.viewRightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.etAddFavorite = Utils.findRequiredViewAsType(source, R.id.et_add_favorite, "field 'etAddFavorite'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        // The remove button and the underline are bound as plain View; the fragment hides both in
        // setupViews.
        target.btRemoveFavorite = Utils.findRequiredView(source, R.id.bt_remove_favorite, "field 'btRemoveFavorite'");
        target.viewUnderline = Utils.findRequiredView(source, R.id.view_underline, "field 'viewUnderline'");
    }

    /**
     * Nulls the eight fragment fields, detaches the two button listeners, and nulls target, so a
     * second call throws IllegalStateException. The clear icon's listener, which the fragment set
     * itself, is left in place.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.leftButton = null;
            target.tvTitle = null;
            target.rightButton = null;
            target.tvDescription = null;
            target.etAddFavorite = null;
            target.ivClear = null;
            target.btRemoveFavorite = null;
            target.viewUnderline = null;
            this.viewLeftButton.setOnClickListener(null);
            this.viewLeftButton = null;
            this.viewRightButton.setOnClickListener(null);
            this.viewRightButton = null;
            this.target = null;
        }
    }
}
