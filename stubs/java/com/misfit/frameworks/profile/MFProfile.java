// Stand-in for the maker's profile library: the account entry point (sign-in, social sign-in, profile updates) in front of the account backend replacement.
package com.misfit.frameworks.profile;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.misfit.frameworks.network.responses.MFResponse;

public class MFProfile {

    private static MFProfile instance;

    private MFUser currentUser;

    public interface Callback {
        void onSuccess();

        void onFail(MFResponse response, int code);
    }

    public interface SocialLoginCallback {

        enum Result {
            NEW_USER,
            SUCCESS,
            ERROR,
            CANCELLED,
            ERROR_SERVER_UNAVAILABLE
        }

        void onCompletion(Result result);

        void onCompletionWithError(Result result, ConnectionResult error);
    }

    /**
     * Implemented by screens that show the current profile.
     */
    public interface OnProfileChange {
    }

    public static synchronized MFProfile getInstance() {
        if (instance == null) {
            instance = new MFProfile();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public MFUser getCurrentUser() {
        return currentUser;
    }

    public void updateCurrentUser(MFUser user, Callback callback) {
        // TODO(accounts): store the profile on the account backend replacement, then answer the callback.
    }

    public void sendResetPassword(Context context, String email, Callback callback) {
        // TODO(accounts): answer from the account backend replacement (unknown e-mail -> onFail 400).
    }

    public void signUp(MFUser user, String password, Callback callback) {
        // TODO(accounts): create the account on the backend replacement (taken e-mail -> onFail) and make the user current.
    }

    public void loginWithEmail(String email, String password, Callback callback) {
        // TODO(accounts): check the password on the account backend replacement and make the user current.
    }

    public void loginWithFacebook(Activity activity, SocialLoginCallback callback) {
        // TODO(accounts): sign in the stand-in Facebook identity (NEW_USER the first time, SUCCESS after).
    }

    public void loginWithGoogle(Activity activity, SocialLoginCallback callback) {
        // TODO(accounts): sign in the stand-in Google identity (NEW_USER the first time, SUCCESS after).
    }

    public void loginWithWeibo(Activity activity, SocialLoginCallback callback) {
        // TODO(accounts): sign in the stand-in Weibo identity (NEW_USER the first time, SUCCESS after).
    }

    public void loginWithWechat(Activity activity, SocialLoginCallback callback) {
        // TODO(accounts): sign in the stand-in WeChat identity (NEW_USER the first time, SUCCESS after).
    }
}
