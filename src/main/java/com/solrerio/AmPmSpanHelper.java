package com.solrerio;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

/**
 * Text pieces of the alarm and profile views.
 */
public class AmPmSpanHelper {
    /**
     * The time followed by the AM/PM suffix, the suffix drawn at the given fraction of the text
     * size.
     */
    public static CharSequence appendSuffix(String time, String suffix, float suffixSize) {
        SpannableString text = new SpannableString(time + " " + suffix);
        text.setSpan(new RelativeSizeSpan(suffixSize), time.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The signed-in user's initials, from the names or else the e-mail address; "" with no user.
     */
    public static String getPictureName() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        String initials = initial(user.getFirstName()) + initial(user.getLastName());
        return initials.isEmpty() ? initial(user.getEmail()) : initials;
    }

    private static String initial(String name) {
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
    }
}
