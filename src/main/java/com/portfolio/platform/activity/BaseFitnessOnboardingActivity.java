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
import com.solrerio.BaseActivity;

/**
 * One fitness step of onboarding (height, weight, step goal, sleep goal). During onboarding Next
 * and Skip go on to the following step; in edit mode (extra IS_EDIT_MODE) the screen has its own
 * toolbar and Next saves and closes it.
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
        // TODO(onboarding): keep the entered value on the current user.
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
