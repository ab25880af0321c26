/*
 * Inflates a goal row into this frame and fills it from a goal tracking summary: the name, a
 * "progress/total unit" line and a remaining-share text, with goalPercent kept for subclasses.
 * Subclasses reach the content, wrapper and remaining views through the protected fields and
 * supply the unit word through getFrequencyUnit.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingSummary;

/**
 * Base of a past goal's row: its name, how many of its days or weeks met the target, and the
 * share they make.
 */
public abstract class BasePastGoalItemView extends FrameLayout {
    protected View contentView;
    protected View wrapperView;
    protected View remainingView;
    protected float goalPercent;
    private TextView nameView;
    private TextView progressView;

    public BasePastGoalItemView(Context context) {
        super(context);
        initView(context);
    }

    public BasePastGoalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasePastGoalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Receives the counts and the frequency so the subclass can choose the unit text that follows
     * the "progress/total" figures.
     */
    protected abstract String getFrequencyUnit(Frequency frequency, int progress, int totalProgress, int totalDate);

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_past_goal_item, this, true);
        contentView = view.findViewById(R.id.ll_content);
        wrapperView = view.findViewById(R.id.ll_wrapper);
        remainingView = view.findViewById(R.id.tv_remaining);
        nameView = (TextView) view.findViewById(R.id.tv_goal_name);
        progressView = (TextView) view.findViewById(R.id.tv_goal_progress);
    }

    protected void setViewData(GoalTrackingSummary summary) {
        int totalDate = summary.getTotalDate();
        // A total of zero gives 0 rather than dividing by zero; 3 of 4 gives 75.
        goalPercent = totalDate == 0 ? 0 : summary.getProgress() * 100f / totalDate;
        nameView.setText(summary.getGoalName());
        // The remaining share is the rounded complement of goalPercent: 5 of 7 is about 71.43, so
        // 100 - 71.43 = 28.57 rounds to 29; with a zero total it shows 100. That number fills the
        // one placeholder of goal_remaining.
        progressView.setText(summary.getProgress() + "/" + totalDate + " "
                + getFrequencyUnit(summary.getFrequency(), summary.getProgress(), summary.getTotalProgress(), totalDate));
        ((TextView) remainingView).setText(getResources().getString(R.string.goal_remaining, Math.round(100 - goalPercent)));
    }
}
