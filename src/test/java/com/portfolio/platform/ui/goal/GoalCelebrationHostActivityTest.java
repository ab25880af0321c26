/*
 * Launches GoalCelebrationHostActivity for a saved daily goal and checks the text it shows and the
 * result each of its two buttons sets. setUp prepares a gesture mapping and the goal, then starts
 * the activity with the goal's id in the GOAL_ID extra. Each test taps one button and reads the
 * result through the Robolectric shadow.
 */
package com.portfolio.platform.ui.goal;

import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.saveGoal;
import static com.solrerio.GoalTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AppDataManager;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalCelebrationHostActivityTest {
    /**
     * Recreated before every test by setUp, so each test starts with a fresh goal and activity.
     */
    private GoalTracking goal;
    private GoalCelebrationHostActivity activity;

    @Before
    public void setUp() {
        // The gesture and action given here are what the left button's result mapping is expected
        // to carry.
        putInRange("R000000001", Gesture.TRIPLE_PRESS, 1000);
        goal = saveGoal("Read", Frequency.DAILY, 3, GoalStatus.ACTIVE);
        Intent intent = new Intent(PortfolioApp.getInstance(), GoalCelebrationHostActivity.class).putExtra("GOAL_ID", goal.getId());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests look them up.
        activity = Robolectric.buildActivity(GoalCelebrationHostActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGoalAndKeepGoingAnswers101() {
        assertEquals(activity.getString(R.string.goal_celebration_title),
                ((TextView) activity.findViewById(R.id.tv_goal_celebration_title)).getText().toString());
        assertEquals("Read", ((TextView) activity.findViewById(R.id.tv_goal_celebration_description)).getText().toString());

        // The right button sets result code 101 with no data intent and finishes the activity.
        tap(activity.findViewById(R.id.btn_goal_celebration_right_side));

        assertEquals(101, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endingTheGoalAnswers100WithTheGoalButtonsMapping() {
        // The left button sets result code 100 with a MAPPING extra holding the gesture and action
        // from setUp. It also stores the goal's status as ENDED.
        tap(activity.findViewById(R.id.btn_goal_celebration_left_side));

        assertEquals(100, shadowOf(activity).getResultCode());
        Mapping mapping = shadowOf(activity).getResultIntent().getParcelableExtra("MAPPING");
        assertEquals(Gesture.TRIPLE_PRESS, mapping.getGesture());
        assertEquals(1000, mapping.getAction());
        assertEquals(GoalStatus.ENDED, AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()).getStatus());
    }
}
