package com.portfolio.platform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrerio.pg;
import com.solrerio.ph;
import com.katespade.connected.R;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseSignUpActivity_ViewBinding<T> {
    private View femaleButton;
    private View maleButton;

    public SignUpActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.btSignUpBack = ph.a(source, R.id.bt_sign_up_back, "field 'btSignUpBack'", ImageView.class);
        target.tvSignUpTitle = ph.a(source, R.id.tv_sign_up_title, "field 'tvSignUpTitle'", TextView.class);
        target.rlSignUpHeader = ph.a(source, R.id.rl_sign_up_header, "field 'rlSignUpHeader'", RelativeLayout.class);
        target.tvHintFirstname = ph.a(source, R.id.tv_hint_firstname, "field 'tvHintFirstname'", TextView.class);
        target.rlWrapperFirstname = ph.a(source, R.id.rl_wrapper_firstname, "field 'rlWrapperFirstname'", RelativeLayout.class);
        target.tvHintLastname = ph.a(source, R.id.tv_hint_lastname, "field 'tvHintLastname'", TextView.class);
        target.rlWrapperLastname = ph.a(source, R.id.rl_wrapper_lastname, "field 'rlWrapperLastname'", RelativeLayout.class);
        target.tvHintEmail = ph.a(source, R.id.tv_hint_email, "field 'tvHintEmail'", TextView.class);
        target.rlWrapperEmail = ph.a(source, R.id.rl_wrapper_email, "field 'rlWrapperEmail'", RelativeLayout.class);
        target.tvHintPassword = ph.a(source, R.id.tv_hint_password, "field 'tvHintPassword'", TextView.class);
        target.rlWrapperPassword = ph.a(source, R.id.rl_wrapper_password, "field 'rlWrapperPassword'", RelativeLayout.class);
        target.tvHintBirthday = ph.a(source, R.id.tv_hint_birthday, "field 'tvHintBirthday'", TextView.class);
        target.rlWrapperBirthday = ph.a(source, R.id.rl_wrapper_birthday, "field 'rlWrapperBirthday'", RelativeLayout.class);
        // Listeners are attached only to the female and male buttons. Both forward the clicked
        // view so onGenderClick can switch on its id.
        femaleButton = ph.a(source, R.id.bt_sign_up_female, "method 'onGenderClick'");
        femaleButton.setOnClickListener(new pg() {
            @Override
            public void cv(View view) {
                target.onGenderClick(view);
            }
        });
        maleButton = ph.a(source, R.id.bt_sign_up_male, "method 'onGenderClick'");
        maleButton.setOnClickListener(new pg() {
            @Override
            public void cv(View view) {
                target.onGenderClick(view);
            }
        });
    }

    @Override
    public void sr() {
        // target is copied to a local before super.sr() runs, and every line below uses that
        // local.
        T target = this.target;
        super.sr();

        // Clears exactly the fields assigned in the constructor. A field added there must also be
        // nulled here.
        target.btSignUpBack = null;
        target.tvSignUpTitle = null;
        target.rlSignUpHeader = null;
        target.tvHintFirstname = null;
        target.rlWrapperFirstname = null;
        target.tvHintLastname = null;
        target.rlWrapperLastname = null;
        target.tvHintEmail = null;
        target.rlWrapperEmail = null;
        target.tvHintPassword = null;
        target.rlWrapperPassword = null;
        target.tvHintBirthday = null;
        target.rlWrapperBirthday = null;

        // Each listener is detached before its reference is dropped, since the field is null
        // afterwards.
        femaleButton.setOnClickListener(null);
        femaleButton = null;
        maleButton.setOnClickListener(null);
        maleButton = null;
    }
}
