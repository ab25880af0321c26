/*
 * Inflates a layout holding an image, a title and a subtitle, and fills each from optional XML
 * attributes. The constructor reads three resource ids, hands each to a setter that either shows
 * the view with that resource or hides it, then recycles the attribute array.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.ColorHelper;
import com.katespade.connected.R;

public class MessageBlackbgWidget extends LinearLayout {

    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubTitle;


    public MessageBlackbgWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing this as the root attaches the inflated children to the widget, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_message_bb, this);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptySubTitle = (TextView) findViewById(R.id.empty_sub_title);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MessageBlackbgWidget);
        // A missing attribute yields the default -1, which the setters treat as "not set".
        setImage(typedArray.getResourceId(R.styleable.MessageBlackbgWidget_mbb_image, -1));
        setTitle(typedArray.getResourceId(R.styleable.MessageBlackbgWidget_mbb_title, -1));
        setSubTitle(typedArray.getResourceId(R.styleable.MessageBlackbgWidget_mbb_subTitle, -1));
        // Recycled only after all three reads, since a recycled TypedArray must not be read again.
        typedArray.recycle();
    }

    private void setSubTitle(int resId) {
        // GONE rather than INVISIBLE, so an unset subtitle takes no space in the layout.
        if (resId != -1) {
            emptySubTitle.setText(getResources().getString(resId));
            emptySubTitle.setVisibility(VISIBLE);
        } else {
            emptySubTitle.setVisibility(GONE);
        }
    }

    private void setTitle(int resId) {
        if (resId != -1) {
            emptyTitle.setText(getResources().getString(resId));
            emptyTitle.setVisibility(VISIBLE);
        } else {
            emptyTitle.setVisibility(GONE);
        }
    }

    private void setImage(int resId) {
        if (resId != -1) {
            emptyImage.setImageDrawable(ColorHelper.getDrawable(getContext(), resId));
            emptyImage.setVisibility(VISIBLE);
        } else {
            emptyImage.setVisibility(GONE);
        }
    }
}
