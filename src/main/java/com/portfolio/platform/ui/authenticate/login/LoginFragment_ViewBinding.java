/*
 * Connects LoginFragment's annotated fields to views in an inflated layout and attaches click
 * listeners that forward to its handler methods, and unbind reverses both. The constructor looks
 * up each id under the source view. findRequiredView throws if an id is absent, and castView
 * throws if a view has the wrong type. Views that get listeners are also kept in private fields so
 * unbind can detach them. unbind may run only once, since a second call throws
 * IllegalStateException.
 */
package com.portfolio.platform.ui.authenticate.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

/**
 * The type bound lets one binding serve LoginFragment and its subclasses.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as already released.
   */
  protected T target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View viewLeftButton;
  private View viewLogin;
  private View viewFacebook;
  private View viewGoogle;
  private View viewWeibo;
  private View viewWechat;
  private View viewForgotPassword;

  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.left_button, "field 'mBack' and method 'onBackPress'");
    target.mBack = Utils.castView(view, R.id.left_button, "field 'mBack'", ImageView.class);
    viewLeftButton = view;
    // The debouncing listener drops a second click arriving before the first is handled, so one
    // tap cannot trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLoginEmailClick'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginEmailClick();
      }
    });
    // These views get no listeners, so only the fragment fields are set.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mEmailHint = Utils.findRequiredView(source, R.id.emailHint, "field 'mEmailHint'");
    target.mPasswordHint = Utils.findRequiredView(source, R.id.passwordHint, "field 'mPasswordHint'");
    target.mEmailError = Utils.findRequiredView(source, R.id.emailError, "field 'mEmailError'");
    target.mRlWrapperEmail = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_email, "field 'mRlWrapperEmail'", RelativeLayout.class);
    target.mRlWrapperPassword = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_password, "field 'mRlWrapperPassword'", RelativeLayout.class);
    target.mEmailPasswordError = Utils.findRequiredView(source, R.id.emailPasswordError, "field 'mEmailPasswordError'");
    view = Utils.findRequiredView(source, R.id.facebook, "field 'fbLoginBtn' and method 'onLoginFacebookClick'");
    target.fbLoginBtn = view;
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google, "field 'googleLoginBtn' and method 'onLoginGoogleClick'");
    target.googleLoginBtn = view;
    viewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "field 'weiboLoginBtn' and method 'onLoginWeiboClick'");
    target.weiboLoginBtn = view;
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginWeiboClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechatLoginBtn' and method 'onLoginWechatClick'");
    target.wechatLoginBtn = view;
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginWechatClick();
      }
    });
    // The forgot-password view has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'onForgotPasswordClick'");
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mLogin = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mEmailHint = null;
    target.mPasswordHint = null;
    target.mEmailError = null;
    target.mRlWrapperEmail = null;
    target.mRlWrapperPassword = null;
    target.mEmailPasswordError = null;
    target.fbLoginBtn = null;
    target.googleLoginBtn = null;
    target.weiboLoginBtn = null;
    target.wechatLoginBtn = null;

    // Removing listeners stops the views from calling back into the fragment after unbinding.
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewGoogle.setOnClickListener(null);
    viewGoogle = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;

    // Cleared last, so a failure partway through leaves the target set.
    this.target = null;
  }
}
