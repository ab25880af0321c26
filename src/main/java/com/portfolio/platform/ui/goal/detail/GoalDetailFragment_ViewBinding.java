/*
 * Wires three clickable views of GoalDetailFragment's layout, back, delete and start, to its
 * handler methods through debouncing click listeners, and fails at construction if any id is
 * missing. No fields of the fragment are assigned. unbind only removes the listeners and drops the
 * references, and it may run once.
 */
package com.portfolio.platform.ui.goal.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;

public class GoalDetailFragment_ViewBinding<T extends GoalDetailFragment> implements Unbinder {
    protected T target;
    private View backView;
    private View deleteGoalView;
    private View startGoalView;

    public GoalDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // The failure message names only the method, since no field is bound to this view.
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackImageClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_goal_delete, "method 'onGoalDeleteButtonClick'");
        this.deleteGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoalDeleteButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_goal, "method 'onGoalResumeClick'");
        this.startGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoalResumeClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.deleteGoalView.setOnClickListener(null);
        this.deleteGoalView = null;
        this.startGoalView.setOnClickListener(null);
        this.startGoalView = null;
        this.target = null;
    }
}
