/*
 * Login screen view that passes typed credentials and button taps to a LoginContract presenter and
 * renders whatever outcome the presenter reports back. Text watchers push every edit of the email
 * and password fields into the presenter and clear any error styling. Click handlers forward
 * login, social sign-in and back actions. The presenter answers through the show methods, which
 * start the next screen, open error dialogs or toggle the login button. The presenter is started
 * on each resume and stopped on each pause.
 */
package com.portfolio.platform.ui.authenticate.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrerio.BaseFragment;
import com.solrerio.BluetoothDialogs;
import com.solrerio.LogUtils;
import com.solrerio.LoginContract;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.ForgotPasswordActivity;
import com.portfolio.platform.activity.PairingOnboardingActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.activity.SetupUserInfoActivity;
import com.portfolio.platform.activity.UpdateFirmwareActivity;
import dagger.internal.Preconditions;

import java.util.Locale;

/**
 * Holds no login state of its own beyond the presenter reference and the bound views; every
 * decision comes from presenter callbacks.
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {

  private static final String TAG = LoginFragment.class.getSimpleName();

  @BindView(R.id.left_button)
  ImageView mBack;

  @BindView(R.id.email)
  EditText mEmail;

  @BindView(R.id.password)
  EditText mPassword;

  @BindView(R.id.login)
  Button mLogin;

  @BindView(R.id.emailHint)
  View mEmailHint;

  @BindView(R.id.passwordHint)
  View mPasswordHint;

  @BindView(R.id.emailError)
  View mEmailError;

  @BindView(R.id.emailPasswordError)
  View mEmailPasswordError;

  @BindView(R.id.rl_wrapper_email)
  RelativeLayout mRlWrapperEmail;

  @BindView(R.id.rl_wrapper_password)
  RelativeLayout mRlWrapperPassword;

  @BindView(R.id.facebook)
  View fbLoginBtn;

  @BindView(R.id.google)
  View googleLoginBtn;

  @BindView(R.id.weibo)
  View weiboLoginBtn;

  @BindView(R.id.wechat)
  View wechatLoginBtn;

  /**
   * Assigned by setPresenter and read by the watchers, the lifecycle callbacks and the click
   * handlers without null checks, so it must be set before the view gets input or resumes.
   */
  private LoginContract.Presenter presenter;

  /**
   * Attaches an empty argument bundle, so getArguments() is non-null even though nothing here
   * reads it.
   */
  public static LoginFragment newInstance() {
    Bundle args = new Bundle();
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    MFLogger.d(TAG, "onCreateView R.layout.login_fragment");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.login_fragment, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must come before the watchers below, since the bound fields stay null until this call.
    ButterKnife.bind(this, view);
    mBack.setImageResource(R.drawable.ic_back);
    mEmail.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String email = s.toString();
        // The presenter's copy is overwritten on every keystroke, so it always mirrors the field,
        // including text placed by showEmail.
        presenter.setEmail(email);
        // The hint appears only while the field has text: "" gives GONE and "a" gives VISIBLE.
        mEmailHint.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        // Called after setEmail so the presenter sees the new value.
        presenter.onEmailChanged(false);
        // Any edit hides a shown email error, which returns only if the presenter calls
        // showEmailError again.
        mEmailError.setVisibility(View.GONE);
        // This wrapper is the one showEmailError sets to the pressed style.
        mRlWrapperEmail.setBackgroundResource(R.drawable.login_edittext);
      }
    });
    mPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Works like the email watcher. It clears the combined email/password error and resets the
      // password wrapper, which showEmailPasswordError highlights.
      @Override
      public void afterTextChanged(Editable s) {
        String password = s.toString();
        presenter.setPassword(password);
        mPasswordHint.setVisibility(TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE);
        presenter.onPasswordChanged(false);
        mEmailPasswordError.setVisibility(View.GONE);
        mRlWrapperPassword.setBackgroundResource(R.drawable.login_edittext);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    MFLogger.d(TAG, "onResume");
    // start and stop alternate with resume and pause, so the presenter only runs while the screen
    // is in the foreground.
    presenter.start();
  }

  @Override
  public void onPause() {
    super.onPause();
    MFLogger.d(TAG, "onPause");
    presenter.stop();
  }

  @Override
  public void setPresenter(LoginContract.Presenter presenter) {
    MFLogger.d(TAG, "setPresenter");
    // Rejects a null presenter here, at assignment, instead of failing later in a watcher or click
    // handler.
    this.presenter = Preconditions.checkNotNull(presenter);
  }

  @Override
  public void showGooglePlayServiceError(int errorCode) {
    MFLogger.d(TAG, "showGooglePlayServiceError - errorCode: " + errorCode);
    // While the fragment is detached no dialog is shown.
    if (getActivity() != null) {
      Dialog errorDialog = GoogleApiAvailability
          .getInstance().getErrorDialog(getActivity(), errorCode, 0);
      if (errorDialog != null) {
        errorDialog.show();
      }
    }
  }

  @Override
  public void showSSOResult(ConnectionResult connectionResult) {
    MFLogger.d(TAG, "showSSOResult");
    // A resolution is not started from a detached fragment or from an activity that is finishing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      try {
        // 922 is the request code for the sign-in resolution
        connectionResult.startResolutionForResult(getActivity(), 922);
      } catch (IntentSender.SendIntentException e) {
        // If the resolution intent cannot be sent, the user gets the general error dialog instead.
        LogUtils.e(LoginFragment.TAG, "Intent sender exception");
        this.showGeneralError();
      }
    }
  }

  /**
   * Like the other navigation methods below, it starts the next screen and then finishes the host
   * activity, so back does not return to login, and it does nothing while detached.
   */
  @Override
  public void showDashboard() {
    MFLogger.d(TAG, "showDashboard");
    Activity activity = getActivity();
    if (activity != null) {
      DashboardActivity.launchDefault(activity);
      activity.finish();
    }
  }

  @Override
  public void showUpdateFirmware(String deviceSerial, String deviceModel, boolean pairingFlow) {
    MFLogger.d(TAG, "showUpdateFirmware - deviceSerial: " + deviceSerial + " - deviceModel: "
        + deviceModel + " - resetRetry: " + pairingFlow);
    Activity activity = getActivity();
    if (activity != null) {
      // pairingFlow is passed through unchanged.
      UpdateFirmwareActivity.start(
          getActivity(), deviceSerial, deviceModel, pairingFlow);
      activity.finish();
    }
  }

  @Override
  public void showPairingOnboarding() {
    MFLogger.d(TAG, "showPairingOnboarding");
    Activity activity = getActivity();
    if (activity != null) {
      PairingOnboardingActivity.start(getActivity());
      activity.finish();
    }
  }

  @Override
  public void showSetupUnit() {
    MFLogger.d(TAG, "showSetupUnit");
    Activity activity = getActivity();
    if (activity != null) {
      SetupUnitsActivity.start(getActivity());
      activity.finish();
    }
  }

  @Override
  public void showSetupUserInfo() {
    MFLogger.d(TAG, "showSetupUserInfo");
    Activity activity = getActivity();
    if (activity != null) {
      SetupUserInfoActivity.start(getActivity(), true);
      activity.finish();
    }
  }

  @Override
  public void enableLogin(boolean enabled) {
    MFLogger.d(TAG, "enableLogin - isEnable: " + enabled);
    mLogin.setEnabled(enabled);
    // A disabled button is drawn at half opacity, while an enabled one is fully opaque.
    mLogin.setAlpha(enabled ? 1f : 0.5f);
  }

  @Override
  public void showEmailError() {
    MFLogger.d(TAG, "showEmailError");
    mEmailError.setVisibility(View.VISIBLE);
    mRlWrapperEmail.setBackgroundResource(R.drawable.login_edittext_press);
  }

  @Override
  public void showEmailPasswordError() {
    MFLogger.d(TAG, "showEmailPasswordError");
    mEmailPasswordError.setVisibility(View.VISIBLE);
    mRlWrapperPassword.setBackgroundResource(R.drawable.login_edittext_press);
  }

  @Override
  public void showNetworkError() {
    MFLogger.d(TAG, "showNetworkError");
    // Shows the same dialog as showGeneralError.
    BluetoothDialogs.showGeneralErrorDialog(this);
  }

  @Override
  public void showServerError() {
    MFLogger.d(TAG, "showServerError");
    BluetoothDialogs.showServerErrorDialog(this);
  }

  @Override
  public void showGeneralError() {
    MFLogger.d(TAG, "showGeneralError");
    BluetoothDialogs.showGeneralErrorDialog(this);
  }

  @Override
  public void showConnectionError() {
    MFLogger.d(TAG, "showConnectionError");
    BluetoothDialogs.showConnectionErrorDialog(this);
  }

  @Override
  public void showEmail(String email) {
    MFLogger.d(TAG, "showEmail - email: " + email);
    // setText fires the email watcher, which pushes the value back to the presenter and clears the
    // email error.
    mEmail.setText(email);
  }

  @Override
  public void showPassword(String password) {
    MFLogger.d(TAG, "showPassword");
    // As with showEmail, this fires the password watcher, which updates the presenter and clears
    // the combined error.
    mPassword.setText(password);
  }

  // The zh_CN locale offers Weibo and WeChat instead of Facebook and Google
  @Override
  public void updateLoginOptions() {
    // Builds a language_country key: Chinese in China gives "zh_CN" and takes the first branch,
    // while "zh_TW" or "en_US" take the else branch; case is ignored in the comparison.
    String locale = Locale.getDefault().getLanguage() + '_' + Locale.getDefault().getCountry();
    if (locale.equalsIgnoreCase("zh_CN")) {
      weiboLoginBtn.setVisibility(View.VISIBLE);
      wechatLoginBtn.setVisibility(View.VISIBLE);
      fbLoginBtn.setVisibility(View.GONE);
      googleLoginBtn.setVisibility(View.GONE);
    } else {
      weiboLoginBtn.setVisibility(View.GONE);
      wechatLoginBtn.setVisibility(View.GONE);
      fbLoginBtn.setVisibility(View.VISIBLE);
      googleLoginBtn.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.left_button)
  public void onBackPress() {
    MFLogger.d(TAG, "onBackPress");
    // Finishes the whole host activity rather than popping a fragment.
    getActivity().finish();
  }

  @OnClick(R.id.login)
  public void onLoginEmailClick() {
    MFLogger.d(TAG, "onLoginEmailClick");
    presenter.onLoginEmail();
  }

  @OnClick(R.id.forgotPassword)
  public void onForgotPasswordClick() {
    MFLogger.d(TAG, "onForgotPasswordClick");
    // The host is not finished, so login stays underneath and back returns to it.
    ForgotPasswordActivity.launch(getActivity());
  }

  @OnClick(R.id.facebook)
  public void onLoginFacebookClick() {
    MFLogger.d(TAG, "onLoginFacebookClick");
    // The host activity is passed so the presenter can start the provider's sign-in from it.
    presenter.loginWithFacebook(getActivity());
  }

  @OnClick(R.id.google)
  public void onLoginGoogleClick() {
    MFLogger.d(TAG, "onLoginGoogleClick");
    presenter.loginWithGoogle(getActivity());
  }

  @OnClick(R.id.weibo)
  public void onLoginWeiboClick() {
    MFLogger.d(TAG, "onLoginFacebookClick");
    presenter.loginWithWeibo(getActivity());
  }

  @OnClick(R.id.wechat)
  public void onLoginWechatClick() {
    MFLogger.d(TAG, "onLoginGoogleClick");
    presenter.loginWithWechat(getActivity());
  }
}
