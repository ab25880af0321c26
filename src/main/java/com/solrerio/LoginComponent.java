package com.solrerio;

import com.portfolio.platform.activity.authenticate.login.LoginActivity;

/**
 * Hand-written component for the log-in screen: setModule(module).inject(activity) gives the
 * activity a presenter bound to the module's view.
 */
public class LoginComponent {
    private LoginModule module;

    public LoginComponent setModule(LoginModule module) {
        this.module = module;
        return this;
    }

    public void inject(LoginActivity activity) {
        activity.presenter = new LoginPresenter(module.provideView());
    }
}
