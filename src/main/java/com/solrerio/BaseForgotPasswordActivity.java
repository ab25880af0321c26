/*
 * Runs a forgot-password screen. The user types an email, the reset button is enabled only while
 * the field has text, and a tap or the keyboard's done/next action checks the address before
 * sending a reset request through MFProfile. onCreate inflates the layout, wires views and
 * listeners in bindViews, then calls onInitExtra. Subclasses can override onInitExtra and
 * onEmptyStateChanged to add behavior. A reset request ends in one of three ways: success hides
 * the reset form, a failure shows an inline error, or 503/504 opens a maintenance screen. In
 * testing builds, some email inputs switch the backend server instead.
 */
package com.solrerio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.katespade.connected.R;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUserValidation;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.enums.SupportedFeature;
import com.portfolio.platform.util.BackendURLUtils;

public class BaseForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    protected Button btnReset;
    protected ImageView ivBack;
    protected ImageView ivClose;
    public RelativeLayout rlResetPassword;
    public EditText etEmail;
    public TextView tvEmailError;
    protected TextView tvHintEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // bindViews must run after setContentView, because findViewById only finds views in the
        // inflated layout. onInitExtra runs last, so overrides can already use the bound fields.
        bindViews();
        onInitExtra();
    }

    protected void onInitExtra() {
    }

    private void bindViews() {
        etEmail = (EditText) findViewById(R.id.et_email);
        btnReset = (Button) findViewById(R.id.bt_reset);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rlResetPassword = (RelativeLayout) findViewById(R.id.rl_reset_password);
        tvHintEmail = (TextView) findViewById(R.id.tv_hint_email);
        tvEmailError = (TextView) findViewById(R.id.tv_email_error);
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint label is shown only while the field has at least one character.
                if (s.length() <= 0) {
                    tvHintEmail.setVisibility(View.GONE);
                } else {
                    tvHintEmail.setVisibility(View.VISIBLE);
                }
                updateResetButtonState();
                // This fires on every text change, not only when emptiness flips. Typing "a" and
                // then "ab" calls it twice, both times with false.
                onEmptyStateChanged(isEmailEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // callOnClick sends the keyboard action through onClick, so it gets the same
                    // validation and server-switch handling as a tap.
                    btnReset.callOnClick();
                }
                // Returning false leaves the event unconsumed, so the editor still runs its
                // default handling for the action.
                return false;
            }
        });
        ivBack.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    protected void onEmptyStateChanged(Boolean emptyState) {

    }

    protected boolean isEmailEmpty() {
        // TextUtils.isEmpty only checks for zero length, so a field holding only spaces counts as
        // non-empty and enables the button.
        return TextUtils.isEmpty(etEmail.getText().toString());
    }

    @Override
    protected void configureScreen() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_forgot_password));
        // This sets the button state on each resume, including the first display, before any text
        // change has run the watcher.
        updateResetButtonState();
    }

    public void requestPasswordReset() {
        // The network check comes before showProgress, so an offline attempt never leaves a
        // loading dialog open.
        if (!isNetworkConnected()) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            return;
        }
        showProgress();
        MFProfile.getInstance().sendResetPassword(this, etEmail.getText().toString(), new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                // On success the reset form is hidden before the progress dialog is dismissed.
                rlResetPassword.setVisibility(View.GONE);
                hideProgress();
            }

            @Override
            public void onFail(MFResponse response, int status) {
                hideProgress();
                // A 400 and any status not listed here show the same missing-email message. 503
                // and 504 open the maintenance screen instead and leave the inline error hidden.
                switch (status) {
                    case 400:
                        tvEmailError.setVisibility(View.VISIBLE);
                        tvEmailError.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_forgot_password_error_miss_email));
                        break;
                    case 503:
                    case 504:
                        ErrorOnboardingActivity.start(BaseForgotPasswordActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                        break;
                    default:
                        tvEmailError.setVisibility(View.VISIBLE);
                        tvEmailError.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_forgot_password_error_miss_email));
                        break;
                }
            }
        });
    }

    public void showInvalidEmailError() {
        tvEmailError.setVisibility(View.VISIBLE);
        tvEmailError.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_forgot_password_error_invalid_email));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_reset:
                // The empty default lets validation still run if etEmail is null.
                String email = "";
                if (etEmail != null) {
                    email = etEmail.getText().toString();
                }
                // If validation fails, no request is sent and only the invalid-email message is
                // shown.
                if (!MFUserValidation.isEmailValid(email)) {
                    showInvalidEmailError();
                } else {
                    if (SupportedFeature.isSupportedTestingProduceAppsFeature()) {
                        // In testing builds, certain e-mail inputs switch the backend server instead
                        int index = BackendURLUtils.getServerSwitchIndex(email);
                        // Index 1 selects staging and 2 selects production. Each writes its index
                        // to preferences, reloads the server settings and closes the screen
                        // without sending a reset. Any other index goes on to a normal reset
                        // request.
                        switch (index) {
                            case 1:
                                Toast.makeText(this, "You're switching to staging server...", Toast.LENGTH_LONG).show();
                                LinkSlimHelper.setInt(PortfolioApp.getInstance(), "KEY_USING_SWITCH_URL_SETTING", 1);
                                PortfolioApp.getInstance().reloadServerSettings();
                                this.finish();
                                break;
                            case 2:
                                Toast.makeText(this, "You're switching to production server...", Toast.LENGTH_LONG).show();
                                LinkSlimHelper.setInt(PortfolioApp.getInstance(), "KEY_USING_SWITCH_URL_SETTING", 2);
                                PortfolioApp.getInstance().reloadServerSettings();
                                this.finish();
                                break;
                            default:
                                requestPasswordReset();
                                break;
                        }
                    } else {
                        requestPasswordReset();
                    }
                }
                break;
        }
    }

    /**
     * An empty field dims the button to half opacity and disables it. Any text restores full
     * opacity and enables it.
     */
    protected void updateResetButtonState() {
        if (isEmailEmpty()) {
            btnReset.setAlpha(0.5f);
            btnReset.setEnabled(false);
        } else {
            btnReset.setAlpha(1.0f);
            btnReset.setEnabled(true);
        }
    }
}
