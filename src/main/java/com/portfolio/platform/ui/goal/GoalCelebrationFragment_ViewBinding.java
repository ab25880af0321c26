/*
 * Connects GoalCelebrationFragment's annotated fields and click methods to the views in its
 * inflated layout, and undoes that on unbind. The constructor looks up each view by id and fails
 * with the quoted field description if one is missing or of the wrong type. It then installs
 * debouncing click listeners that call onEndGoalClick and onKeepGoingClick. unbind clears the six
 * view fields and both listeners, and it may run only once.
 */
package com.portfolio.platform.ui.goal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.AnimationImageView;
import com.portfolio.platform.view.FlexibleButton;

public class GoalCelebrationFragment_ViewBinding<T extends GoalCelebrationFragment> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the listener; the same view also lands in btnEndGoal.
     */
    private View endGoalView;
    private View keepGoingView;

    public GoalCelebrationFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.lnCelebrationButtons = Utils.findRequiredView(source, R.id.ln_goal_celebration_buttons, "field 'lnCelebrationButtons'");
        View view = Utils.findRequiredView(source, R.id.btn_goal_celebration_left_side, "field 'btnEndGoal' and method 'onEndGoalClick'");
        target.btnEndGoal = Utils.castView(view, R.id.btn_goal_celebration_left_side, "field 'btnEndGoal'", FlexibleButton.class);
        this.endGoalView = view;
        // The debouncing listener filters rapid repeat clicks before calling the fragment, so a
        // quick double tap does not reach onEndGoalClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndGoalClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_goal_celebration_right_side, "field 'btnContinute' and method 'onKeepGoingClick'");
        target.btnContinute = Utils.castView(view, R.id.btn_goal_celebration_right_side, "field 'btnContinute'", FlexibleButton.class);
        this.keepGoingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onKeepGoingClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_celebration_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_goal_celebration_description, "field 'tvDescription'", TextView.class);
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", AnimationImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.lnCelebrationButtons = null;
        target.btnEndGoal = null;
        target.btnContinute = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.ivAnimation = null;
        // The listeners are removed as well as the fields cleared, so the views no longer hold the
        // fragment through the anonymous listeners.
        this.endGoalView.setOnClickListener(null);
        this.endGoalView = null;
        this.keepGoingView.setOnClickListener(null);
        this.keepGoingView = null;
        this.target = null;
    }
}
