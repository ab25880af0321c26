/*
 * A PopupWindow whose content is a LinearLayout built in code. addActionItem appends one TextView
 * row per item, and a tap dismisses the popup and then tells the listener. Rows can be cleared and
 * added again before the next showAt, which drops the popup below the anchor.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The dashboard's pop-up menu under the right header button, one row per ActionItem.
 */
public class RightMenuPopup extends PopupWindow {
    public interface OnItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final Context context;
    private final LinearLayout container;
    /**
     * May stay null. Taps then only dismiss the popup.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The orientation is LinearLayout's: 1 (VERTICAL) stacks the rows.
     */
    public RightMenuPopup(Context context, int orientation) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(orientation);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, here transparent, lets outside-touchable dismiss the popup when
        // the user touches outside it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key events such as back.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearItems() {
        container.removeAllViews();
    }

    public int getItemCount() {
        return container.getChildCount();
    }

    public void addActionItem(final ActionItem item) {
        TextView row = new TextView(context);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px of padding and a 16 px gap to
        // the icon.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setCompoundDrawablePadding(padding / 2);
        // -1 means no override, so the row keeps the TextView defaults.
        if (item.getBackgroundResource() != -1) {
            row.setBackgroundResource(item.getBackgroundResource());
        }
        if (item.getTextColorResource() != -1) {
            row.setTextColor(ColorHelper.getColor(context, item.getTextColorResource()));
        }
        // A disabled row still gets the listener, but Android delivers no clicks to it.
        row.setEnabled(item.isEnabled());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        container.addView(row);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
