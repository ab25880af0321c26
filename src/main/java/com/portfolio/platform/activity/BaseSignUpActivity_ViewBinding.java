/*
 * Connects a sign-up screen to its views: the constructor looks up each view by id and fills the
 * target's fields. It gives the birthday, back and submit views click listeners that call
 * onBirthdayClick, onBackClick and onSubmitClick. unbind nulls the fourteen fields and removes
 * those three listeners, and a second call throws.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

/**
 * Binds BaseSignUpActivity's fields and its back, birthday and submit clicks; unbind undoes both.
 */
public class BaseSignUpActivity_ViewBinding<T extends BaseSignUpActivity> implements Unbinder {
    protected T target;

    /**
     * The three click targets are kept here so unbind can clear their listeners after the target's
     * fields are nulled.
     */
    private View backButton;
    private View birthdayField;
    private View submitButton;

    public BaseSignUpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or, for typed lookups, if the view
        // is of another class, naming the field in the message.
        target.etFisrtName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFisrtName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        // The gender views are bound as plain views with no listener here.
        target.genderMale = Utils.findRequiredView(source, R.id.bt_sign_up_male, "field 'genderMale'");
        target.genderFemale = Utils.findRequiredView(source, R.id.bt_sign_up_female, "field 'genderFemale'");
        target.genderOther = Utils.findRequiredView(source, R.id.bt_sign_up_other, "field 'genderOther'");
        target.cbDataSync = Utils.findRequiredViewAsType(source, R.id.cb_data_sync, "field 'cbDataSync'", CheckBox.class);
        target.tvFirstnameError = Utils.findRequiredViewAsType(source, R.id.tv_first_name_error, "field 'tvFirstnameError'", TextView.class);
        target.tvLastnameError = Utils.findRequiredViewAsType(source, R.id.tv_last_name_error, "field 'tvLastnameError'", TextView.class);
        target.tvEmailError = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tvEmailError'", TextView.class);
        target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
        target.tvBirthDayError = Utils.findRequiredViewAsType(source, R.id.tv_birthday_error, "field 'tvBirthDayError'", TextView.class);

        // The birthday view is found once and then cast, since it serves as both the etBirthDay
        // field and the click target.
        View view = Utils.findRequiredView(source, R.id.et_birthday, "field 'etBirthDay' and method 'onBirthdayClick'");
        target.etBirthDay = Utils.castView(view, R.id.et_birthday, "field 'etBirthDay'", EditText.class);
        birthdayField = view;
        // Debounced like the others, so a quick double tap opens one picker from this listener
        // rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBirthdayClick();
            }
        });
        backButton = Utils.findRequiredView(source, R.id.bt_sign_up_back, "method 'onBackClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        submitButton = Utils.findRequiredView(source, R.id.bt_sign_up_submit, "method 'onSubmitClick'");
        // Submit is debounced too, which drops a second tap that arrives before the first has been
        // handled.
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice fails here before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etFisrtName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etPassword = null;
        target.etBirthDay = null;
        target.genderMale = null;
        target.genderFemale = null;
        target.genderOther = null;
        target.cbDataSync = null;
        target.tvFirstnameError = null;
        target.tvLastnameError = null;
        target.tvEmailError = null;
        target.tvPasswordError = null;
        target.tvBirthDayError = null;

        // Removing the listeners drops the views' references to the target held through the
        // anonymous listeners.
        birthdayField.setOnClickListener(null);
        birthdayField = null;
        backButton.setOnClickListener(null);
        backButton = null;
        submitButton.setOnClickListener(null);
        submitButton = null;

        this.target = null;
    }
}
