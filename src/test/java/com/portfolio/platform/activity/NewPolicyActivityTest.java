/*
 * Tests the new-policy screen, which is opened through its static start helper and rebuilt from
 * the intent that helper records. The shared AccountTestHelper functions supply the recorded
 * intent, sign-in and looper idling. The first test checks that the page can only be left by
 * accepting. The second checks that the terms and privacy links open the web view screen and that
 * sign-out clears the user. It also requires that sign-out empties the sleep, goal and raw sample
 * rows created after sign-in and opens the welcome screen.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.ColorHelper;
import com.solrerio.GoalTestSupport;
import com.solrerio.PlaceholderPagerFragment;
import com.solrerio.SleepData;
import com.solrerio.SleepSession;
import com.solrerio.wearables.fsl.fitness.SampleRaw;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NewPolicyActivityTest {

    private static NewPolicyActivity open() {
        // The 1 passed here shows up as the pager's current item, which the first test asserts.
        NewPolicyActivity.start(RuntimeEnvironment.getApplication(), 1);
        return Robolectric.buildActivity(NewPolicyActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void policyPageIsLeftOnlyByAccepting() {
        NewPolicyActivity activity = open();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlaceholderPagerFragment);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_policy)).getCurrentItem());
        // The screen also sets the status bar to its own color resource.
        assertEquals(ColorHelper.getColor(activity, R.color.status_color_activity_new_policy), activity.getWindow().getStatusBarColor());

        // Back must not finish the screen; only accept does, with RESULT_OK.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.bt_accept).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void policyLinksSignOutAndOpenTheTermsAndPrivacyPages() throws Exception {
        NewPolicyActivity activity = open();
        activity.findViewById(R.id.tv_terms_of_use).performClick();
        assertEquals(BaseWebViewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(BaseWebViewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Signing in after the page is open gives sign-out a current user to drop. It also allows
        // one row each in the sleep, goal and raw sample tables to be written for it to remove.
        signIn("ann@example.com", true);
        assertNotNull(MFProfile.getInstance().getCurrentUser());
        SleepData.sync(SleepData.run(new Date(), 0, 0, 0, 60));
        GoalTestSupport.saveGoal("Walk", Frequency.DAILY, 3, GoalStatus.ACTIVE);
        PortfolioApp.getInstance().getDatabaseHelper().getDao(SampleRaw.class).create(new SampleRaw(0, 600000, 5, 0.25, 0.004));
        activity.findViewById(R.id.tv_sign_out).performClick();
        // Lets the sign-out work posted to the main looper finish before the user and tables are
        // checked.
        idle();

        assertNull(MFProfile.getInstance().getCurrentUser());
        // Every one of the three tables must be empty afterwards, and the next started screen must
        // be the welcome screen.
        for (Class<?> table : new Class<?>[]{SampleRaw.class, SleepSession.class, GoalTracking.class}) {
            assertEquals(0, PortfolioApp.getInstance().getDatabaseHelper().getDao(table).countOf());
        }
        assertEquals(WelcomeScreenActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
