/*
 * Binds the sign-up subclass's own views and gender click handlers onto a SignUpActivity, on top
 * of what the base binding sets. The constructor runs the base binding first, then looks up each
 * view from the source by ID and type, failing if a view is missing or has the wrong type. unbind
 * reverses this: it nulls every field the constructor set and detaches the two click listeners, so
 * the bound views stop calling into the activity.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseSignUpActivity_ViewBinding<T> {
    /**
     * Kept so that unbind can remove the listeners set in the constructor.
     */
    private View femaleButton;
    private View maleButton;

    public SignUpActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The quoted descriptions go into the error raised when a required view is absent.
        target.btSignUpBack = Utils.findRequiredViewAsType(source, R.id.bt_sign_up_back, "field 'btSignUpBack'", ImageView.class);
        target.tvSignUpTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_title, "field 'tvSignUpTitle'", TextView.class);
        target.rlSignUpHeader = Utils.findRequiredViewAsType(source, R.id.rl_sign_up_header, "field 'rlSignUpHeader'", RelativeLayout.class);
        target.tvHintFirstname = Utils.findRequiredViewAsType(source, R.id.tv_hint_firstname, "field 'tvHintFirstname'", TextView.class);
        target.rlWrapperFirstname = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_firstname, "field 'rlWrapperFirstname'", RelativeLayout.class);
        target.tvHintLastname = Utils.findRequiredViewAsType(source, R.id.tv_hint_lastname, "field 'tvHintLastname'", TextView.class);
        target.rlWrapperLastname = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_lastname, "field 'rlWrapperLastname'", RelativeLayout.class);
        target.tvHintEmail = Utils.findRequiredViewAsType(source, R.id.tv_hint_email, "field 'tvHintEmail'", TextView.class);
        target.rlWrapperEmail = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_email, "field 'rlWrapperEmail'", RelativeLayout.class);
        target.tvHintPassword = Utils.findRequiredViewAsType(source, R.id.tv_hint_password, "field 'tvHintPassword'", TextView.class);
        target.rlWrapperPassword = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_password, "field 'rlWrapperPassword'", RelativeLayout.class);
        target.tvHintBirthday = Utils.findRequiredViewAsType(source, R.id.tv_hint_birthday, "field 'tvHintBirthday'", TextView.class);
        target.rlWrapperBirthday = Utils.findRequiredViewAsType(source, R.id.rl_wrapper_birthday, "field 'rlWrapperBirthday'", RelativeLayout.class);
        // Each button gets a debouncing listener, which ignores a click that arrives before an
        // earlier debounced click has been reset. The listener passes the clicked view to
        // onGenderClick, whose switch uses it to tell male from female.
        femaleButton = Utils.findRequiredView(source, R.id.bt_sign_up_female, "method 'onGenderClick'");
        femaleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGenderClick(view);
            }
        });
        maleButton = Utils.findRequiredView(source, R.id.bt_sign_up_male, "method 'onGenderClick'");
        maleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGenderClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind() runs, and every line below uses that
        // local.
        T target = this.target;
        super.unbind();

        // Every field the constructor assigned is set back to null, so the activity holds no
        // references to these views after unbind.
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

        // Removing the listeners stops any later click on these buttons from reaching the target.
        femaleButton.setOnClickListener(null);
        femaleButton = null;
        maleButton.setOnClickListener(null);
        maleButton = null;
    }
}
