// Stand-in for the maker's profile library: the account entry point (sign-in, social sign-in, profile updates) in front of the account backend replacement.
package com.misfit.frameworks.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.responses.MFResponse;

public class MFProfile {

    private static final String KEY_CURRENT_USER = "current_user";
    private static final int OK = 200;

    private static MFProfile instance;

    private Context context;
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
     * Binds the profile to the app's storage and reads the user kept on this phone; the app calls
     * it once as it starts.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        String json = preferences().getString(KEY_CURRENT_USER, null);
        currentUser = json == null ? null : new Gson().fromJson(json, MFUser.class);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("mf_profile", Context.MODE_PRIVATE);
    }

    private AccountBackend backend() {
        return AccountBackend.getInstance(context);
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public MFUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Keeps the signed-in user on this phone, so the sign-in outlasts the app's process.
     */
    public void saveCurrentUser() {
        if (currentUser == null) {
            preferences().edit().remove(KEY_CURRENT_USER).apply();
        } else {
            preferences().edit().putString(KEY_CURRENT_USER, new Gson().toJson(currentUser)).apply();
        }
    }

    /**
     * Fetches the current user's profile from the backend and keeps it (404 when nobody is
     * signed in or the account is gone).
     */
    public void loadCurrentUser(Callback callback) {
        MFUser user = currentUser == null || backend().isUnavailable() ? null : backend().getUser(currentUser.getUserId());
        if (user != null) {
            currentUser = user;
            saveCurrentUser();
        }
        answer(callback, user != null ? OK : backend().isUnavailable() ? 503 : 404);
    }

    /**
     * Stores the profile on the backend and keeps it as the current user; 409 when its e-mail
     * belongs to another account.
     */
    public void updateCurrentUser(MFUser user, Callback callback) {
        boolean saved = !backend().isUnavailable() && backend().saveUser(user);
        if (saved) {
            currentUser = user;
            saveCurrentUser();
        }
        answer(callback, saved ? OK : backend().isUnavailable() ? 503 : 409);
    }

    /**
     * The reset mail itself is not sent: no mail server is rebuilt. 400 for an unknown e-mail.
     */
    public void sendResetPassword(Context context, String email, Callback callback) {
        answer(callback, backend().isUnavailable() ? 503 : backend().hasAccount(email) ? OK : 400);
    }

    /**
     * Creates the account and signs it in; 409 when the e-mail is taken.
     */
    public void signUp(MFUser user, String password, Callback callback) {
        MFUser created = backend().isUnavailable() ? null : backend().createAccount(user, password);
        if (created != null) {
            currentUser = created;
        }
        answer(callback, created != null ? OK : backend().isUnavailable() ? 503 : 409);
    }

    /**
     * Signs in the account with this e-mail and password; 401 for any other pair.
     */
    public void loginWithEmail(String email, String password, Callback callback) {
        MFUser user = backend().isUnavailable() ? null : backend().checkPassword(email, password);
        if (user != null) {
            currentUser = user;
        }
        answer(callback, user != null ? OK : backend().isUnavailable() ? 503 : 401);
    }

    /**
     * Forgets the current user on this phone; the callback may be null.
     */
    public void signOut(Callback callback) {
        currentUser = null;
        saveCurrentUser();
        if (callback != null) {
            answer(callback, OK);
        }
    }

    public void loginWithFacebook(Activity activity, SocialLoginCallback callback) {
        loginWithProvider("Facebook", callback);
    }

    public void loginWithGoogle(Activity activity, SocialLoginCallback callback) {
        loginWithProvider("Google", callback);
    }

    public void loginWithWeibo(Activity activity, SocialLoginCallback callback) {
        loginWithProvider("Weibo", callback);
    }

    public void loginWithWechat(Activity activity, SocialLoginCallback callback) {
        loginWithProvider("WeChat", callback);
    }

    /**
     * Signs in the provider's stand-in identity (no provider service is rebuilt): NEW_USER when
     * its account is created by this sign-in, SUCCESS after. The identity gives a name, no e-mail.
     */
    private void loginWithProvider(String provider, final SocialLoginCallback callback) {
        final SocialLoginCallback.Result result;
        if (backend().isUnavailable()) {
            result = SocialLoginCallback.Result.ERROR_SERVER_UNAVAILABLE;
        } else {
            currentUser = backend().findSocialAccount(provider);
            result = currentUser == null ? SocialLoginCallback.Result.NEW_USER : SocialLoginCallback.Result.SUCCESS;
            if (currentUser == null) {
                MFUser identity = new MFUser();
                identity.setFirstName(provider);
                identity.setLastName("User");
                currentUser = backend().createSocialAccount(provider, identity);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompletion(result);
            }
        });
    }

    /**
     * Answers on the main thread, as a server answer arrives.
     */
    private static void answer(final Callback callback, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == OK) {
                    callback.onSuccess();
                } else {
                    callback.onFail(new MFResponse(code, 0), code);
                }
            }
        });
    }
}
