/*
 * Opens the goal celebration screen for a stored daily goal, checks the description it builds from
 * the goal's target, frequency and period, and checks that the next button closes the screen.
 */
package com.solrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalCelebrationActivityTest {

    @Test
    public void describesTheGoalsTargetAndPeriodAndNextGoesBack() {
        // saveGoal always sets a period of 2 days, which the expected "for 2 days" depends on; the
        // target 3 gives "3 times".
        GoalTracking goal = GoalTestSupport.saveGoal("Read", Frequency.DAILY, 3, GoalStatus.ACTIVE);
        Intent intent = new Intent(PortfolioApp.getInstance(), GoalCelebrationActivity.class).putExtra("GOAL_ID", goal.getId());
        GoalCelebrationActivity activity = Robolectric.buildActivity(GoalCelebrationActivity.class, intent).setup().get();

        assertEquals("3 times per day for 2 days.", ((TextView) activity.findViewById(R.id.tv_goal_celebration_description)).getText().toString());
        activity.findViewById(R.id.btn_goal_celebration_next).performClick();
        // isFinishing shows that the click called finish on this screen.
        assertTrue(activity.isFinishing());
    }
}
