/*
 * Checks how a past-goal row shows its progress: the text, how many progress circles are filled,
 * and which layout group is visible. filledCircles counts circles by fill colour, and assertShown
 * compares the visibility of the in-progress and complete groups.
 */
package com.portfolio.platform.view;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PastGoalItemViewTest {

    /**
     * Counts child circles whose fill colour equals the given colour resource. Every child's
     * background must be a GradientDrawable, or the cast fails.
     */
    private static int filledCircles(PastGoalItemView row, int colorRes) {
        ViewGroup circles = (ViewGroup) row.findViewById(R.id.goal_linear_layout);
        int color = ContextCompat.getColor(row.getContext(), colorRes);
        int filled = 0;
        for (int i = 0; i < circles.getChildCount(); i++) {
            if (((GradientDrawable) circles.getChildAt(i).getBackground()).getColor().getDefaultColor() == color) {
                filled++;
            }
        }
        return filled;
    }

    /**
     * inProgress applies to both the first wrapper and the remaining-count text, and complete
     * applies to the second wrapper.
     */
    private static void assertShown(PastGoalItemView row, int inProgress, int complete) {
        assertEquals(inProgress, row.findViewById(R.id.ll_wrapper_1).getVisibility());
        assertEquals(inProgress, row.findViewById(R.id.tv_remaining).getVisibility());
        assertEquals(complete, row.findViewById(R.id.ll_wrapper_2).getVisibility());
    }

    @Test
    public void rowShowsACirclePerTenPercentOrTheCompleteLook() {
        PastGoalItemView row = new PastGoalItemView(RuntimeEnvironment.getApplication());

        // 7 of 10 weeks is 70 percent, so seven circles are filled and the in-progress group is
        // shown.
        row.setViewData(new GoalTrackingSummary("Run", Frequency.WEEKLY, 7, 20, 10));
        assertEquals("7/10 weeks", ((TextView) row.findViewById(R.id.tv_goal_progress)).getText().toString());
        assertEquals(7, filledCircles(row, R.color.goal_circle_filled));
        assertShown(row, View.VISIBLE, View.GONE);

        // 1 of 1 gives the singular "day". A complete goal colours all ten circles in the
        // completed colour and shows only the complete group.
        row.setViewData(new GoalTrackingSummary("Run", Frequency.DAILY, 1, 3, 1));
        assertEquals("1/1 day", ((TextView) row.findViewById(R.id.tv_goal_progress)).getText().toString());
        assertEquals(10, filledCircles(row, R.color.goal_circle_completed));
        assertShown(row, View.GONE, View.VISIBLE);
    }
}
