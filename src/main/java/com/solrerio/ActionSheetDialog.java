/*
 * Wraps a PopupWindow around a vertical white LinearLayout that subclasses fill through the
 * protected context and container fields. show drops it below an anchor; dismiss and isShowing
 * pass straight to the window.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A pop-up list shown under an anchor view; it closes on a touch outside it.
 */
public class ActionSheetDialog {

    /**
     * itemId is the item's own id; position is its index in the order items were added.
     */
    public interface OnItemClickListener {
        void onItemClick(ActionSheetDialog sheet, int itemId, int position);
    }

    protected final Context context;
    protected final LinearLayout container;
    private final PopupWindow popupWindow;

    public ActionSheetDialog(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // The last argument makes the window focusable, so it takes input while shown.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent, so only the white container is visible; together with outside-touchable, a
        // touch outside the window closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
