/*
 * Creates its ten circle views once in the constructor and recolours them through updateCircles
 * each time either field changes. The first call there, in the constructor, shows all ten empty
 * before any setter runs.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.katespade.connected.R;

/**
 * A row of ten circles showing progress in tenths: setNumShowCircle fills the first n, and the
 * active (completed) look fills all ten in the completed colour.
 */
public class GoalLinearLayout extends LinearLayout {
    private static final int CIRCLE_COUNT = 10;
    private boolean active;
    private int numShowCircle;

    public GoalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Circles are 10 dp square, with a quarter of that as margin on each side: at density 2
        // that is 20 px circles with 5 px on each side.
        int size = Math.round(10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            View circle = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            addView(circle, params);
        }
        updateCircles();
    }

    public void setActive(boolean active) {
        this.active = active;
        updateCircles();
    }

    public void setNumShowCircle(int numShowCircle) {
        this.numShowCircle = numShowCircle;
        updateCircles();
    }

    private void updateCircles() {
        // Active both swaps the fill colour and, in the loop below, makes every circle use it.
        int filledColor = ContextCompat.getColor(getContext(), active ? R.color.goal_circle_completed : R.color.goal_circle_filled);
        int emptyColor = ContextCompat.getColor(getContext(), R.color.goal_circle_empty);
        for (int i = 0; i < getChildCount(); i++) {
            // Each circle gets its own drawable, so colouring one leaves the others alone.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // numShowCircle 3 fills circles 0..2; 0 or less fills none, and 10 or more fills all.
            circle.setColor(active || i < numShowCircle ? filledColor : emptyColor);
            getChildAt(i).setBackgroundDrawable(circle);
        }
    }
}
