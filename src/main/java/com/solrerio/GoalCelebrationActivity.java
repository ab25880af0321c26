/*
 * Celebration screen for a tracked goal, built by overriding hooks of GoalTrackingBaseActivity. It
 * reuses inherited state such as mGoalTracking, tvTitle, tvDescription and titleView. Goal text
 * joins the goal's target and period value with singular or plural resource strings, chosen
 * separately for days and weeks. The single ivAnimation view shows either the countdown frame
 * animation or a static halfway image.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.AnimationImageView;

public class GoalCelebrationActivity extends GoalTrackingBaseActivity {

    private ImageView nextButton;
    AnimationImageView ivAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        nextButton = (ImageView) findViewById(R.id.btn_goal_celebration_next);
        // Both startAnimation and showHalfwayImage use ivAnimation without a null check, so
        // initViews must run before either of them.
        ivAnimation = (AnimationImageView) findViewById(R.id.iv_animation);
    }

    private void setupAnimation() {
        // Replaces the view's layout params with match-parent PercentRelativeLayout params before
        // the animation is initialised.
        ivAnimation.setLayoutParams(new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivAnimation.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_celebration_countdown), 0, 17, 10);
        ivAnimation.playAnimation(true, 10);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does not open another screen; it leaves through whatever onBackPressed does
                // in the base classes.
                onBackPressed();
            }
        });
    }

    @Override
    protected void hideTitle() {
        super.hideTitle();
        // INVISIBLE rather than GONE keeps the title's space in the layout, applied after the base
        // hideTitle has run.
        titleView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setGoalText(String title, String description) {
        String times;
        String units;
        // Only a DAY frequency picks the per-day strings. Every other period type, including any
        // value besides DAY, falls through to the WEEK strings.
        if (PeriodType.fromInt(mGoalTracking.getFrequency().getValue()) == PeriodType.DAY) {
            times = getTimesText(mGoalTracking.getTarget(), PeriodType.DAY);
            units = getUnitText(mGoalTracking.getPeriodValue(), PeriodType.DAY);
        } else {
            times = getTimesText(mGoalTracking.getTarget(), PeriodType.WEEK);
            units = getUnitText(mGoalTracking.getPeriodValue(), PeriodType.WEEK);
        }
        tvTitle.setText(title);
        // description must be a format string taking two string arguments: target plus times text,
        // then period value plus unit text. Example: target 3, period value 2, daily gives "3 "
        // plus times_per_day and "2 " plus days.
        tvDescription.setText(String.format(description, mGoalTracking.getTarget() + " " + times, mGoalTracking.getPeriodValue() + " " + units));
    }

    private String getTimesText(int goal, PeriodType periodType) {
        String times;
        // Only a goal above 1 gets the plural string; 1, 0 and negative targets all use the
        // singular one.
        if (goal > 1) {
            if (periodType == PeriodType.DAY) {
                times = ResourceHelper.getString(this, R.string.times_per_day);
            } else {
                times = ResourceHelper.getString(this, R.string.times_per_week);
            }
        } else {
            if (periodType == PeriodType.DAY) {
                times = ResourceHelper.getString(this, R.string.time_per_day);
            } else {
                times = ResourceHelper.getString(this, R.string.time_per_week);
            }
        }
        return times;
    }

    private String getUnitText(int periodValue, PeriodType periodType) {
        String unit;
        // Same rule as getTimesText: only values above 1 are plural, so 0 gets the singular day or
        // week string.
        if (periodValue > 1) {
            if (periodType == PeriodType.DAY) {
                unit = ResourceHelper.getString(this, R.string.days);
            } else {
                unit = ResourceHelper.getString(this, R.string.weeks);
            }
        } else {
            if (periodType == PeriodType.DAY) {
                unit = ResourceHelper.getString(this, R.string.day);
            } else {
                unit = ResourceHelper.getString(this, R.string.week);
            }
        }
        return unit;
    }

    @Override
    protected void startAnimation() {
        setupAnimation();
    }

    @Override
    protected void showHalfwayImage() {
        // Sets a still image on the same view the animation uses, so it replaces whatever frame is
        // currently shown there.
        ivAnimation.setImageResource(R.drawable.ksgoalhalfway);
    }
}
