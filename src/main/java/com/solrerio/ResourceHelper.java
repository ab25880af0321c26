/*
 * Static shortcuts for reading string and string-array resources and putting a string resource
 * into a text view.
 */
package com.solrerio;

import android.content.Context;
import android.widget.TextView;

/**
 * Reads the app's strings.
 */
public class ResourceHelper {
    public static String getString(Context context, int stringResId) {
        return context.getString(stringResId);
    }

    public static String[] getStringArray(Context context, int arrayResId) {
        return context.getResources().getStringArray(arrayResId);
    }

    /**
     * Uses the text view's own context, so the caller needs no Context.
     */
    public static void setText(TextView textView, int stringResId) {
        textView.setText(getString(textView.getContext(), stringResId));
    }
}
