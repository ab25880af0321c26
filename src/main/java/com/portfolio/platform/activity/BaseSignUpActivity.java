/*
 * E-mail sign-up screen: ButterKnife binds the views, and each of the five text fields reports
 * focus changes to a hook. The birthday field also opens the date picker. Submit checks names,
 * birthday, e-mail and password, then the network, and sends a new MFUser with the password
 * through MFProfile.signUp. Success completes login and moves to profile setup; failures show an
 * e-mail error or the onboarding error screen, chosen by code. The subclass handles gender clicks
 * through onGenderClick.
 */
package com.portfolio.platform.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.katespade.connected.R;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.misfit.frameworks.profile.MFUserValidation;
import com.solrerio.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The e-mail sign-up form: fields, gender choice, birthday picker and the account request. A
 * successful sign-up continues with the profile setup of onboarding.
 */
public abstract class BaseSignUpActivity extends BaseActivity {
    @BindView(R.id.et_first_name)
    EditText etFisrtName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_birthday)
    EditText etBirthDay;
    @BindView(R.id.bt_sign_up_male)
    View genderMale;
    @BindView(R.id.bt_sign_up_female)
    View genderFemale;
    @BindView(R.id.bt_sign_up_other)
    View genderOther;
    @BindView(R.id.cb_data_sync)
    CheckBox cbDataSync;
    @BindView(R.id.tv_first_name_error)
    TextView tvFirstnameError;
    @BindView(R.id.tv_last_name_error)
    TextView tvLastnameError;
    @BindView(R.id.tv_email_error)
    TextView tvEmailError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.tv_birthday_error)
    TextView tvBirthDayError;

    /**
     * Nothing in this class sets it; submit sends whatever value it holds, null included.
     */
    protected MFUser.Gender selectedGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // The loop variable is final so each listener keeps its own field.
        for (final EditText field : new EditText[]{etFisrtName, etLastName, etEmail, etPassword, etBirthDay}) {
            field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onFieldFocusChanged(field, hasFocus);
                    // Gaining focus on the birthday field opens the picker as well as clicking it,
                    // so moving focus there from another field also shows the dialog.
                    if (hasFocus && field == etBirthDay) {
                        onBirthdayClick();
                    }
                }
            });
        }
    }

    public abstract void onGenderClick(View v);

    /**
     * Hook for subclasses, called after each gender click.
     */
    protected void onGenderSelected() {
    }

    /**
     * Hook for subclasses, called when one of the five fields gains or loses focus.
     */
    protected void onFieldFocusChanged(TextView tv, boolean hasFocus) {
    }

    protected void showEmailError(int messageResId) {
        // Sets the message before showing the view, so one error view serves both the invalid and
        // the taken address.
        tvEmailError.setText(messageResId);
        tvEmailError.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bt_sign_up_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.et_birthday)
    public void onBirthdayClick() {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker twenty years back. The month arrives zero-based, so 1990, 0, 5 is
        // written as 1990-01-05.
        calendar.add(Calendar.YEAR, -20);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                etBirthDay.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.bt_sign_up_submit)
    public void onSubmitClick() {
        String firstName = etFisrtName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // The password is trimmed before it is checked and sent, so leading and trailing spaces
        // never reach the account.
        String password = etPassword.getText().toString().trim();
        String birthday = etBirthDay.getText().toString().trim();
        // &= keeps every check running so all failing fields show their errors together. A field
        // that passes has its error view hidden again.
        boolean valid = checkRequired(firstName, tvFirstnameError);
        valid &= checkRequired(lastName, tvLastnameError);
        valid &= checkRequired(birthday, tvBirthDayError);
        if (!MFUserValidation.isEmailValid(email)) {
            showEmailError(R.string.sign_up_error_invalid_email);
            valid = false;
        }
        if (!MFUserValidation.isPasswordValid(password)) {
            tvPasswordError.setText(R.string.password_instruction);
            tvPasswordError.setVisibility(View.VISIBLE);
            valid = false;
        }
        if (!valid) {
            return;
        }
        // Checked only after the fields pass, so input errors are shown even offline.
        if (!isNetworkConnected()) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            return;
        }
        // A fresh user carries only the fields from this form; the password goes to signUp
        // separately.
        MFUser user = new MFUser();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setEmail(email);
        user.setBirthday(birthday);
        user.setGender(selectedGender);
        user.setDataSync(cbDataSync.isChecked());
        showProgress();
        MFProfile.getInstance().signUp(user, password, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // completeLogin runs before profile setup starts, and finish keeps Back from
                // returning to this form.
                completeLogin();
                SetupUserInfoActivity.start(BaseSignUpActivity.this, true);
                finish();
            }

            @Override
            public void onFail(MFResponse response, int code) {
                hideProgress();
                switch (code) {
                    // Code 409 puts the e-mail-taken message under the e-mail field and keeps the
                    // form open. Codes 503 and 504 open the maintenance error, and any other code
                    // opens the general error.
                    case 409:
                        showEmailError(R.string.sign_up_error_email_taken);
                        break;
                    case 503:
                    case 504:
                        ErrorOnboardingActivity.start(BaseSignUpActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                        break;
                    default:
                        ErrorOnboardingActivity.start(BaseSignUpActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                        break;
                }
            }
        });
    }

    private static boolean checkRequired(String value, TextView errorView) {
        // Takes an already trimmed value, so only an empty string fails. The error view's
        // visibility follows the result either way.
        boolean present = !TextUtils.isEmpty(value);
        errorView.setVisibility(present ? View.GONE : View.VISIBLE);
        return present;
    }
}
