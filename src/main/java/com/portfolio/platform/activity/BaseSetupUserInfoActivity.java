/*
 * Profile setup screen: onCreate binds the views and fills them from the current user, and one
 * onClick handles the gender buttons, the birthday field and Next. Next validates the fields,
 * copies the current user with the edits and sends it through MFProfile.updateCurrentUser, showing
 * progress until the callback. Success opens the units step. Code 409 marks the e-mail field, and
 * other failures open the onboarding error screen.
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

import com.google.gson.Gson;
import com.katespade.connected.R;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.misfit.frameworks.profile.MFUserValidation;
import com.solrerio.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The profile step of onboarding: names, e-mail (only when the account has none yet), birthday,
 * gender and data sync are saved to the current user, then the units step opens.
 */
public class BaseSetupUserInfoActivity extends BaseActivity implements View.OnClickListener {
    protected EditText etFirstName;
    protected EditText etLastName;
    protected EditText etEmail;
    protected EditText etBirthday;
    protected CheckBox cbDataSync;
    protected TextView tvPolicy;
    protected View btGenderMale;
    protected View btGenderFemale;
    protected View btGenderOther;

    /**
     * Null until the user picks a gender or the profile already has one; it is then saved as it
     * stands.
     */
    private MFUser.Gender selectedGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_user_info);
        bindViews();
        updateViews();
    }

    protected void bindViews() {
        etFirstName = (EditText) findViewById(R.id.et_first_name);
        etLastName = (EditText) findViewById(R.id.et_last_name);
        etEmail = (EditText) findViewById(R.id.et_email);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        cbDataSync = (CheckBox) findViewById(R.id.cb_data_sync);
        tvPolicy = (TextView) findViewById(R.id.tv_policy);
        btGenderMale = findViewById(R.id.bt_gender_male);
        btGenderFemale = findViewById(R.id.bt_gender_female);
        btGenderOther = findViewById(R.id.bt_gender_other);
        btGenderMale.setOnClickListener(this);
        btGenderFemale.setOnClickListener(this);
        btGenderOther.setOnClickListener(this);
        etBirthday.setOnClickListener(this);
        // Next has no field, so onClick recognises it by id rather than by reference.
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    /**
     * Fills the fields from the current user. An account that already has an e-mail address does
     * not ask for one.
     */
    protected void updateViews() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        etFirstName.setText(user.getFirstName());
        etLastName.setText(user.getLastName());
        etBirthday.setText(user.getBirthday());
        selectedGender = user.getGender();
        if (selectedGender != null) {
            // The ordinal is passed straight on, so the button marked depends on MALE, FEMALE and
            // OTHER being declared in that order.
            updateGenderButtons(selectedGender.ordinal());
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            // The text is set before the field is hidden, so saveUserInfo still validates and
            // saves the existing address.
            etEmail.setText(user.getEmail());
            etEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the chosen gender button: 0 male, 1 female, 2 other.
     */
    protected void updateGenderButtons(int tabIndex) {
        btGenderMale.setSelected(tabIndex == 0);
        btGenderFemale.setSelected(tabIndex == 1);
        btGenderOther.setSelected(tabIndex == 2);
    }

    @Override
    public void onClick(View v) {
        if (v == btGenderMale) {
            selectedGender = MFUser.Gender.MALE;
            updateGenderButtons(0);
        } else if (v == btGenderFemale) {
            selectedGender = MFUser.Gender.FEMALE;
            updateGenderButtons(1);
        } else if (v == btGenderOther) {
            selectedGender = MFUser.Gender.OTHER;
            updateGenderButtons(2);
        } else if (v == etBirthday) {
            showBirthdayPicker();
        } else if (v.getId() == R.id.bt_next) {
            saveUserInfo();
        }
    }

    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens twenty years before today. This is only the starting date shown, and
        // any date can be picked.
        calendar.add(Calendar.YEAR, -20);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from zero, hence the plus one: year 1990, month 0, day 5
                // becomes 1990-01-05.
                etBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean checkRequired(EditText field) {
        // Trimming first makes a field of spaces count as empty.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(getString(R.string.sign_up_error_required));
            return false;
        }
        return true;
    }

    private void saveUserInfo() {
        boolean valid = checkRequired(etFirstName);
        // &= is used rather than && so every check runs and each empty field shows its error in
        // the same pass.
        valid &= checkRequired(etLastName);
        valid &= checkRequired(etBirthday);
        String email = etEmail.getText().toString().trim();
        if (!MFUserValidation.isEmailValid(email)) {
            etEmail.setError(getString(R.string.sign_up_error_invalid_email));
            valid = false;
        }
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // Stops before any request if a field failed or there is no current user; the errors set
        // above stay on screen.
        if (!valid || user == null) {
            return;
        }
        // A copy is changed: MFProfile makes it the current user only once the backend takes it.
        user = new Gson().fromJson(new Gson().toJson(user), MFUser.class);
        // Names and birthday are saved trimmed, just as they were checked.
        user.setFirstName(etFirstName.getText().toString().trim());
        user.setLastName(etLastName.getText().toString().trim());
        user.setEmail(email);
        user.setBirthday(etBirthday.getText().toString().trim());
        user.setGender(selectedGender);
        user.setDataSync(cbDataSync.isChecked());
        // Progress stays up until one of the two callbacks hides it.
        showProgress();
        MFProfile.getInstance().updateCurrentUser(user, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // Only success moves on, and this screen stays open behind the units step.
                SetupUnitsActivity.start(BaseSetupUserInfoActivity.this);
            }

            @Override
            public void onFail(MFResponse response, int code) {
                hideProgress();
                // Code 409 shows the e-mail-taken message on the e-mail field and keeps the user
                // here. Codes 503 and 504 open the maintenance error, and any other code opens the
                // general network error.
                if (code == 409) {
                    etEmail.setError(getString(R.string.sign_up_error_email_taken));
                    return;
                }
                ErrorOnboardingActivity.start(BaseSetupUserInfoActivity.this, code == 503 || code == 504
                        ? ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE : ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            }
        });
    }
}
