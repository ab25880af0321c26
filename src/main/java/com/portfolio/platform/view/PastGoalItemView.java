/*
 * After the base class binds a GoalTrackingSummary, the item switches between a complete layout
 * and an in-progress layout depending on goalPercent. It also supplies the unit label for the
 * goal's frequency, picking the singular or plural string for days or weeks.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingSummary;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

public class PastGoalItemView extends BasePastGoalItemView {

    private GoalLinearLayout goalLinearLayout;
    private LinearLayout progressWrapper;
    private LinearLayout completeWrapper;

    public PastGoalItemView(Context context) {
        super(context);
    }

    public PastGoalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PastGoalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // contentView and wrapperView come from the base class, so they exist only after
        // super.initView has run.
        goalLinearLayout = (GoalLinearLayout) contentView.findViewById(R.id.goal_linear_layout);
        progressWrapper = (LinearLayout) wrapperView.findViewById(R.id.ll_wrapper_1);
        completeWrapper = (LinearLayout) wrapperView.findViewById(R.id.ll_wrapper_2);
    }

    @Override
    protected void setViewData(GoalTrackingSummary goalTrackingSummary) {
        super.setViewData(goalTrackingSummary);
        // Only an exact value of 100.0 counts as complete; anything lower shows the progress
        // wrapper and the remaining view.
        if (goalPercent == 100.0) {
            goalLinearLayout.setActive(true);
            progressWrapper.setVisibility(GONE);
            completeWrapper.setVisibility(VISIBLE);
            remainingView.setVisibility(GONE);
        } else {
            goalLinearLayout.setActive(false);
            // One circle for every ten percent of goalPercent; for example, 70 shows 7 circles.
            goalLinearLayout.setNumShowCircle(Math.round(goalPercent / 10));
            progressWrapper.setVisibility(VISIBLE);
            completeWrapper.setVisibility(GONE);
            remainingView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected String getFrequencyUnit(Frequency frequency, int progress, int totalProgress, int totalDate) {
        String goalFrequency = "";
        MFLogger.d("xxxxx", String.valueOf(totalProgress));
        // The plural applies only when totalDate is greater than 1, so 0 and 1 both give the
        // singular. Frequencies other than daily and weekly return an empty string. progress and
        // totalProgress play no part in the result.
        if (frequency == Frequency.DAILY) {
            goalFrequency = PortfolioApp.getInstance().getString(totalDate > 1 ? R.string.days : R.string.day);
        } else if (frequency == Frequency.WEEKLY) {
            goalFrequency = PortfolioApp.getInstance().getString(totalDate > 1 ? R.string.weeks : R.string.week);
        }
        return goalFrequency;
    }
}
