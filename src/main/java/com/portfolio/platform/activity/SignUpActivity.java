/*
 * Extends the shared sign-up screen with floating hint labels, per-field error clearing, live
 * password checking and focus highlighting of the field wrappers. The views declared here are
 * injected by SignUpActivity_ViewBinding, while the input fields, error labels and gender buttons
 * are inherited. onCreate preselects female, and onGenderClick records later choices in
 * selectedGender before calling onGenderSelected. Text changes update only the field that has
 * focus, and onFieldFocusChanged and showEmailError swap wrapper drawables between the plain and
 * pressed states.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrerio.ResourceHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFUser;
import com.misfit.frameworks.profile.MFUserValidation;

public class SignUpActivity extends BaseSignUpActivity implements TextWatcher {


    @BindView(R.id.bt_sign_up_back)
    ImageView btSignUpBack;
    @BindView(R.id.tv_sign_up_title)
    TextView tvSignUpTitle;
    @BindView(R.id.rl_sign_up_header)
    RelativeLayout rlSignUpHeader;
    @BindView(R.id.tv_hint_firstname)
    TextView tvHintFirstname;
    @BindView(R.id.rl_wrapper_firstname)
    RelativeLayout rlWrapperFirstname;
    @BindView(R.id.tv_hint_lastname)
    TextView tvHintLastname;
    @BindView(R.id.rl_wrapper_lastname)
    RelativeLayout rlWrapperLastname;
    @BindView(R.id.tv_hint_email)
    TextView tvHintEmail;
    @BindView(R.id.rl_wrapper_email)
    RelativeLayout rlWrapperEmail;
    @BindView(R.id.tv_hint_password)
    TextView tvHintPassword;
    @BindView(R.id.rl_wrapper_password)
    RelativeLayout rlWrapperPassword;
    @BindView(R.id.tv_hint_birthday)
    TextView tvHintBirthday;
    @BindView(R.id.rl_wrapper_birthday)
    RelativeLayout rlWrapperBirthday;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity listens to all five inputs itself, and onTextChanged tells which one
        // changed from focus, not from the CharSequence it receives.
        etLastName.addTextChangedListener(this);
        etFisrtName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etBirthDay.addTextChangedListener(this);

        // The drawables and selectedGender are set together, so the highlight matches the
        // preselected value before any click.
        genderMale.setBackgroundResource(R.drawable.bg_button_sex);
        genderOther.setBackgroundResource(R.drawable.bg_button_sex);
        genderFemale.setBackgroundResource(R.drawable.bg_button_sex_press);
        selectedGender = MFUser.Gender.FEMALE;

        cbDataSync.setChecked(true);
    }

    @OnClick({R.id.bt_sign_up_male, R.id.bt_sign_up_female})
    @Override
    public void onGenderClick(View v) {
        // Each case sets all three backgrounds so that exactly one button shows the pressed
        // drawable, then stores the matching gender. onGenderSelected runs after every call,
        // including a call with an unmatched view, which leaves selectedGender as it was.
        switch (v.getId()) {
            case R.id.bt_sign_up_male:
                genderMale.setBackgroundResource(R.drawable.bg_button_sex_press);
                genderFemale.setBackgroundResource(R.drawable.bg_button_sex);
                genderOther.setBackgroundResource(R.drawable.bg_button_sex);
                selectedGender = MFUser.Gender.MALE;
                break;
            case R.id.bt_sign_up_female:
                genderMale.setBackgroundResource(R.drawable.bg_button_sex);
                genderFemale.setBackgroundResource(R.drawable.bg_button_sex_press);
                genderOther.setBackgroundResource(R.drawable.bg_button_sex);
                selectedGender = MFUser.Gender.FEMALE;
                break;
            case R.id.bt_sign_up_other:
                genderMale.setBackgroundResource(R.drawable.bg_button_sex);
                genderFemale.setBackgroundResource(R.drawable.bg_button_sex);
                genderOther.setBackgroundResource(R.drawable.bg_button_sex_press);

                selectedGender = MFUser.Gender.OTHER;
                break;
            default:
                break;
        }
        onGenderSelected();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the focused field is refreshed, checked in the order last name, first name,
        // birthday, password, email, so text set while no field has focus updates nothing.
        // Non-empty text shows the field's hint label and hides its error. Every branch resets the
        // wrapper to the plain drawable, which also clears the pressed state that showEmailError
        // sets.
        if (etLastName.isFocused()) {
            if (TextUtils.isEmpty(etLastName.getText().toString())) {
                tvHintLastname.setVisibility(View.GONE);
            } else {
                tvHintLastname.setVisibility(View.VISIBLE);
                tvLastnameError.setVisibility(View.GONE);
            }
            rlWrapperLastname.setBackgroundResource(R.drawable.login_edittext);
        } else if (etFisrtName.isFocused()) {
            if (TextUtils.isEmpty(etFisrtName.getText().toString())) {
                tvHintFirstname.setVisibility(View.GONE);
            } else {
                tvHintFirstname.setVisibility(View.VISIBLE);
                tvFirstnameError.setVisibility(View.GONE);
            }
            rlWrapperFirstname.setBackgroundResource(R.drawable.login_edittext);
        } else if (etBirthDay.isFocused()) {
            if (TextUtils.isEmpty(etBirthDay.getText().toString())) {
                tvHintBirthday.setVisibility(View.GONE);
            } else {
                tvHintBirthday.setVisibility(View.VISIBLE);
                tvBirthDayError.setVisibility(View.GONE);
            }
            rlWrapperBirthday.setBackgroundResource(R.drawable.login_edittext);
        } else if (etPassword.isFocused()) {
            if (TextUtils.isEmpty(etPassword.getText().toString())) {
                tvHintPassword.setVisibility(View.GONE);
                // An empty password hides both the hint and the error, so a blank field shows no
                // validation message.
                tvPasswordError.setVisibility(View.GONE);
            } else {
                // Validation runs on the trimmed text at every keystroke, and the password
                // instruction stays visible for as long as the current text fails
                // MFUserValidation.isPasswordValid.
                if (!MFUserValidation.isPasswordValid(etPassword.getText().toString()
                        .trim())) {
                    ResourceHelper.setText(tvPasswordError, R.string.password_instruction);
                    tvPasswordError.setVisibility(View.VISIBLE);
                } else {
                    tvPasswordError.setVisibility(View.GONE);
                }
                tvHintPassword.setVisibility(View.VISIBLE);

            }
            rlWrapperPassword.setBackgroundResource(R.drawable.login_edittext);
        } else if (etEmail.isFocused()) {
            if (TextUtils.isEmpty(etEmail.getText().toString())) {
                tvHintEmail.setVisibility(View.GONE);
            } else {
                tvHintEmail.setVisibility(View.VISIBLE);
                tvEmailError.setVisibility(View.GONE);
            }
            rlWrapperEmail.setBackgroundResource(R.drawable.login_edittext);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void showEmailError(int messageResId) {
        // The error reuses the pressed drawable on the email wrapper as its highlight, and the
        // next email keystroke resets it in onTextChanged.
        rlWrapperEmail.setBackgroundResource(R.drawable.login_edittext_press);
        tvEmailError.setVisibility(View.VISIBLE);
        tvEmailError.setText(messageResId);
    }

    @Override
    protected void onFieldFocusChanged(TextView tv, boolean hasFocus) {
        // Matches the field by identity to its wrapper; a TextView that is none of the five
        // matches nothing and changes no background.
        int bg;
        if (hasFocus) {
            bg = R.drawable.login_edittext_press;
        } else {
            bg = R.drawable.login_edittext;
        }
        if (tv == etEmail) {
            rlWrapperEmail.setBackgroundResource(bg);
        } else if (tv == etBirthDay) {
            rlWrapperBirthday.setBackgroundResource(bg);
        } else if (tv == etFisrtName) {
            rlWrapperFirstname.setBackgroundResource(bg);
        } else if (tv == etLastName) {
            rlWrapperLastname.setBackgroundResource(bg);
        } else if (tv == etPassword) {
            rlWrapperPassword.setBackgroundResource(bg);
        }
    }
}
