package com.solrerio;

import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileHelper2 {
    /**
     * The signed-in user's birthday; the start of 1970 when it is not known.
     */
    public static Date getBirthday() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user != null && user.getBirthday() != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(user.getBirthday());
            } catch (ParseException e) {
                LogUtils.e("ProfileHelper2", "Birthday not in yyyy-MM-dd: " + user.getBirthday());
            }
        }
        return new Date(0);
    }
}
