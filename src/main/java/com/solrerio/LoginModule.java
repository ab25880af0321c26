package com.solrerio;

/**
 * Hands the log-in view to the login component. The second value is part of the callers' form
 * and read by nothing.
 */
public class LoginModule {
    private final LoginContract.View view;

    public LoginModule(LoginContract.View view, Object viewProvider) {
        this.view = view;
    }

    public LoginContract.View provideView() {
        return view;
    }
}
