package com.portfolio.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.service.UserInfoService;
import com.solrerio.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One fitness step of onboarding (height, weight, step goal, sleep goal). The field shows the
 * current user's value in the step's unit; Next keeps a number above zero on the user and sends
 * the profile to the backend. During onboarding Next and Skip go on to the following step; in edit
 * mode (extra IS_EDIT_MODE) the screen has its own toolbar and Next saves and closes it.
 */
public abstract class BaseFitnessOnboardingActivity extends BaseActivity {
    public static final String EXTRA_EDIT_MODE = "IS_EDIT_MODE";

    @BindView(R.id.rl_container_toolbar)
    protected View rlContainerToolbar;
    @BindView(R.id.tv_title)
    protected TextView title;
    @BindView(R.id.iv_skip)
    protected View imgSkip;
    @BindView(R.id.onboarding_progress)
    protected View onboardingProgressView;
    @BindView(R.id.tv_question)
    protected TextView tvQuestion;
    @BindView(R.id.et_value)
    protected EditText etValue;

    protected boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        setContentView(R.layout.activity_fitness_onboarding);
        ButterKnife.bind(this);
        tvQuestion.setText(getQuestionResId());
        MFUser user = MFProfile.getInstance().getCurrentUser();
        float value = user == null ? 0 : readValue(user);
        if (value > 0) {
            etValue.setText(new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
        }
        ((ProgressBar) onboardingProgressView).setProgress(getStepNumber());
        if (!isEditMode) {
            setupActionBar(true, getResources().getColor(R.color.midGreen), getResources().getColor(R.color.actionbar_color_title));
        }
    }

    /**
     * 1 to 4, shown on the onboarding progress bar.
     */
    protected abstract int getStepNumber();

    protected abstract int getQuestionResId();

    /**
     * The user's value in the unit shown, 0 when there is none.
     */
    protected abstract float readValue(MFUser user);

    /**
     * Keeps a value entered in the unit shown on the user.
     */
    protected abstract void keepValue(MFUser user, float value);

    /**
     * The step that follows this one during onboarding.
     */
    protected abstract Class<?> getNextActivity();

    /**
     * Colours the status bar and the toolbar.
     */
    protected void setThemeColor(int color) {
        setStatusBarColor(color);
        rlContainerToolbar.setBackgroundColor(color);
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        float value;
        try {
            value = Float.parseFloat(etValue.getText().toString().trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            etValue.setError(getString(R.string.fitness_onboarding_error_value));
            return;
        }
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user != null) {
            keepValue(user, value);
            UserInfoService.saveUserInfo(this);
        }
        if (isEditMode) {
            finish();
        } else {
            startActivity(new Intent(this, getNextActivity()));
        }
    }

    @OnClick(R.id.iv_skip)
    public void onSkipClick() {
        startActivity(new Intent(this, getNextActivity()));
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onToolbarBackClick() {
        finish();
    }
}
