/*
 * Adjusts the shared user-info setup screen: floating hint labels, focus highlights on field
 * containers, gender button backgrounds and action bar styling. bindViews registers this activity
 * as the focus and text listener on the four inherited input fields. As a result, every keystroke
 * in any of them rechecks all four hint labels, and focus changes swap the container drawables.
 * The data-sync checkbox starts checked. A SHOW_BACK_BUTTON extra set by start decides whether the
 * action bar shows a back button.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.katespade.connected.R;

public class SetupUserInfoActivity extends BaseSetupUserInfoActivity implements TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = SetupUserInfoActivity.class.getSimpleName();

    private TextView tvHintFirstname, tvHintLastname, tvHintEmail, tvHintBirthday;
    private RelativeLayout layoutFirstName, layoutLastName, layoutBirthday;

    public static void start(Context context, boolean showBackButton) {
        Intent intent = new Intent(context, SetupUserInfoActivity.class);
        intent.putExtra("SHOW_BACK_BUTTON", showBackButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so a launch that does not go through start still shows the back
        // button.
        boolean showBackButton = getIntent().getBooleanExtra("SHOW_BACK_BUTTON", true);
        setupActionBar(showBackButton,
                getResources().getColor(R.color.onboarding_background), getResources().getColor(R.color.actionbar_color_title));
    }

    @Override
    protected void bindViews() {
        // super.bindViews runs first, because the inherited input fields and checkbox used below
        // must be non-null by then.
        super.bindViews();
        tvHintFirstname = (TextView) findViewById(R.id.tv_hint_firstname);
        tvHintLastname = (TextView) findViewById(R.id.tv_hint_lastname);
        tvHintEmail = (TextView) findViewById(R.id.tv_hint_email);
        tvHintBirthday = (TextView) findViewById(R.id.tv_hint_birthday);

        etLastName.setOnFocusChangeListener(this);
        etFirstName.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);
        etBirthday.setOnFocusChangeListener(this);

        etLastName.addTextChangedListener(this);
        etFirstName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);

        // These containers get their backgrounds swapped in onFocusChange, and there is none for
        // email.
        layoutFirstName = (RelativeLayout) findViewById(R.id.rl_first_name);
        layoutLastName = (RelativeLayout) findViewById(R.id.rl_last_name);
        layoutBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);

        cbDataSync.setChecked(true);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // When the email field is hidden, either GONE or INVISIBLE, its surrounding rl_email row
        // is set to GONE as well, so the row takes no space in the layout.
        if (etEmail.getVisibility() == View.GONE || etEmail.getVisibility() == View.INVISIBLE) {
            findViewById(R.id.rl_email).setVisibility(View.GONE);
        }
        // Lowercases the policy text in place with String.toLowerCase(), which follows the default
        // locale.
        tvPolicy.setText(tvPolicy.getText().toString().toLowerCase());
    }

    @Override
    protected void updateGenderButtons(int tabIndex) {
        // Index 0 highlights male, 1 female and 2 other. Each case sets all three buttons, so
        // exactly one shows the pressed drawable, and any other index leaves the backgrounds as
        // they were.
        switch (tabIndex) {
            case 0:
                btGenderMale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex_press));
                btGenderFemale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                btGenderOther.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                break;
            case 1:
                btGenderMale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                btGenderFemale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex_press));
                btGenderOther.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                break;
            case 2:
                btGenderMale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                btGenderFemale.setBackground(getResources().getDrawable(R.drawable.bg_button_sex));
                btGenderOther.setBackground(getResources().getDrawable(R.drawable.bg_button_sex_press));
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus sets the pressed drawable and losing it restores the plain one, but only
        // for first name, last name and birthday. Focus on the email field matches no case and
        // changes no background.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_first_name:
                    layoutFirstName.setBackgroundResource(R.drawable.login_edittext_press);
                    break;
                case R.id.et_last_name:
                    layoutLastName.setBackgroundResource(R.drawable.login_edittext_press);
                    break;
                case R.id.et_birthday:
                    layoutBirthday.setBackgroundResource(R.drawable.login_edittext_press);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.et_first_name:
                    layoutFirstName.setBackgroundResource(R.drawable.login_edittext);
                    break;
                case R.id.et_last_name:
                    layoutLastName.setBackgroundResource(R.drawable.login_edittext);
                    break;
                case R.id.et_birthday:
                    layoutBirthday.setBackgroundResource(R.drawable.login_edittext);
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change, whichever field it came from, rechecks all four fields, and a label shows
        // only while its field has text. For example, typing one letter into an empty last name
        // shows tvHintLastname, and deleting that letter hides the label again.
        if (TextUtils.isEmpty(etLastName.getText().toString())) {
            tvHintLastname.setVisibility(View.GONE);
        } else {
            tvHintLastname.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(etFirstName.getText().toString())) {
            tvHintFirstname.setVisibility(View.GONE);
        } else {
            tvHintFirstname.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(etBirthday.getText().toString())) {
            tvHintBirthday.setVisibility(View.GONE);
        } else {
            tvHintBirthday.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(etEmail.getText().toString())) {
            tvHintEmail.setVisibility(View.GONE);
        } else {
            tvHintEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
