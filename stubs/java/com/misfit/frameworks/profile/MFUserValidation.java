// Stand-in for the maker's profile library: the e-mail and password rules of sign-up, log-in and password reset.
package com.misfit.frameworks.profile;

import android.util.Patterns;

public class MFUserValidation {

    /** Shortest password accepted. */
    private static final int PASSWORD_MIN_LENGTH = 7;

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 7 characters, with at least one letter and one digit.
     */
    public static boolean isPasswordValid(String password) {
        if (password == null || password.length() < PASSWORD_MIN_LENGTH) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            hasLetter |= Character.isLetter(c);
            hasDigit |= Character.isDigit(c);
        }
        return hasLetter && hasDigit;
    }
}
