/*
 * Hosts the login screen. It reuses or adds a LoginFragment in the content container and injects
 * the presenter through a module built with that fragment. It round-trips the typed email,
 * password, error flags and waiting state through the saved-state bundle. It also passes activity
 * results to the Weibo login manager and sets the status bar color on each resume.
 */
package com.portfolio.platform.activity.authenticate.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrerio.BaseActivity;
import com.solrerio.ColorHelper;
import com.solrerio.LoginModule;
import com.solrerio.LoginPresenter;
import com.solrerio.ViewProvider;
import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFLoginWeiboManager;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.ui.authenticate.login.LoginFragment;

public class LoginActivity extends BaseActivity {
    public LoginPresenter presenter;

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.base_activity);
        // After recreation the fragment manager restores the fragment by itself, so looking it up
        // first avoids adding a second copy.
        LoginFragment fragment = (LoginFragment) this.getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LoginFragment.newInstance();
            this.addFragment(fragment, R.id.content);
        }

        // Injection assigns presenter, so it must come before the bundle restore below, which
        // calls into the presenter.
        PortfolioApp.getInstance().getComponent().setModule(new LoginModule(fragment, ViewProvider.getView())).inject(this);
        // The bundle is null on a first launch, and the presenter then keeps its own defaults.
        if (bundle != null) {
            this.presenter.setEmail(bundle.getString("EMAIL"));
            this.presenter.setPassword(bundle.getString("PASSWORD"));
            this.presenter.setEmailError(bundle.getBoolean("IS_EMAIL_ERROR"));
            // The key here must match the one written in onSaveInstanceState. It is read into
            // setPasswordError while being written from isEmailPasswordError.
            this.presenter.setPasswordError(bundle.getBoolean("IS_EMAIL_PASSWORD_ERROR"));
            this.presenter.setWaitingForUserData(bundle.getBoolean("IS_WAITING_FOR_USER_DATA"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys and types must mirror the restore in onCreate, or restored fields silently fall
        // back to null or false.
        bundle.putString("EMAIL", this.presenter.getEmail());
        bundle.putString("PASSWORD", this.presenter.getPassword());
        bundle.putBoolean("IS_EMAIL_ERROR", this.presenter.isEmailError());
        bundle.putBoolean("IS_EMAIL_PASSWORD_ERROR", this.presenter.isEmailPasswordError());
        bundle.putBoolean("IS_WAITING_FOR_USER_DATA", this.presenter.isWaitingForUserData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever the request code, leaving it to the Weibo manager to
        // pick out its own.
        MFLoginWeiboManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The color is set again on every resume rather than once in onCreate.
        this.setStatusBarColor(ColorHelper.getColor(this, R.color.status_color_activity_login));
    }
}
