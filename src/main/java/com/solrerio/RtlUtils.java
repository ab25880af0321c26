/*
 * Right-aligns an edit text and sets its layout direction to right-to-left when the context's
 * locale is right-to-left.
 */
package com.solrerio;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.widget.EditText;

import java.util.Locale;

/**
 * Sets an edit text up for a right-to-left locale.
 */
public class RtlUtils {
    public static void setupRtl(EditText editText, Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // For a left-to-right locale nothing is changed or reset.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ViewCompat.setLayoutDirection(editText, ViewCompat.LAYOUT_DIRECTION_RTL);
        }
    }
}
