// Stand-in for the maker's profile library: the Google sign-in session manager (no Google service is rebuilt).
package com.misfit.frameworks.profile;

public class MFLoginGoogleManager {

    /**
     * Ends the Google sign-in session after a sign-in attempt.
     */
    public static void onDestroy() {
        // The stand-in Google sign-in holds no session between attempts: nothing to release.
    }
}
