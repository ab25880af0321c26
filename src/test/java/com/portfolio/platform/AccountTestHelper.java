/*
 * Static test helpers built on Robolectric's application and shadows. createUser registers an
 * account with the backend. signIn creates an account and then logs in through MFProfile with the
 * same password. idle runs the work queued on the main looper, and signIn and runStartedServices
 * end with it so that posted callbacks have run before they return. goOffline and
 * nextStartedActivity change or read the shadowed system state.
 */
package com.portfolio.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Set-up shared by the account tests: backend accounts, the network, the main looper and the
 * services the screens start.
 */
public final class AccountTestHelper {

    public static AccountBackend backend() {
        return AccountBackend.getInstance(RuntimeEnvironment.getApplication());
    }

    public static MFUser createUser(String email, String password, boolean onboarded) {
        MFUser user = new MFUser();
        user.setEmail(email);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setRegistrationComplete(onboarded);
        // Returns whatever the backend gives back for the new account.
        return backend().createAccount(user, password);
    }

    /**
     * Signs a new e-mail account in, as the log-in screen does.
     */
    public static void signIn(String email, boolean onboarded) {
        // Both calls use the same fixed password, so the log-in matches the account just created.
        createUser(email, "secret12", onboarded);
        MFProfile.getInstance().loginWithEmail(email, "secret12", new MFProfile.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MFResponse response, int code) {
                // A refused log-in fails the test through this AssertionError, thrown when the
                // callback runs.
                throw new AssertionError("log-in refused: " + code);
            }
        });
        idle();
    }

    public static void goOffline() {
        Application application = RuntimeEnvironment.getApplication();
        // With a null active network the ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the intent services started so far, as the system would, and delivers their answers;
     * those they start in turn are left queued.
     */
    public static void runStartedServices() throws ClassNotFoundException {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // The queue is drained into a list before any service runs, which is how services started
        // during this pass stay queued for a later call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent);
        }
        for (Intent service : started) {
            // Needs an explicit component; the class is resolved by name through reflection.
            Class<?> type = Class.forName(service.getComponent().getClassName());
            // Started intents for classes that are not IntentService subclasses are taken off the
            // queue and dropped without running.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
            }
        }
        idle();
    }
}
