/*
 * Tests the get-started pager and its entry from the setup-completed screen. The active device
 * serial is set before each start because the two pages shown depend on it. Done opens the
 * dashboard and finishes, and opening the screen clears the stored needs-get-started flag. The
 * page helper asks the pager adapter for a page fragment's view, and shows reports whether that
 * view holds a given string.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.LinkSlimHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GetStartActivityTest {

    private static GetStartActivity open(String serial) {
        // The pages are chosen from the active serial when the activity is created, so it must be
        // set before start.
        PortfolioApp.getInstance().setActiveDeviceSerial(serial);
        GetStartActivity.start(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GetStartActivity.class, nextStartedActivity()).setup().get();
    }

    private static View page(GetStartActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // instantiateItem returns the fragment for that position, and its view is searched for
        // text.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static boolean shows(View page, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, page.getResources().getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void setupCompletedOpensTheGetStartedPagesAndDoneTheDashboard() {
        SetupCompletedActivity.start(RuntimeEnvironment.getApplication());
        SetupCompletedActivity completed = Robolectric.buildActivity(SetupCompletedActivity.class, nextStartedActivity()).setup().get();
        completed.findViewById(R.id.bt_next).performClick();
        assertEquals(GetStartActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The flag is set to true first, so the later false proves that opening the screen cleared
        // it.
        LinkSlimHelper.setNeedsGetStarted(RuntimeEnvironment.getApplication(), true);
        GetStartActivity activity = open("W000000001");
        assertFalse(LinkSlimHelper.needsGetStarted(activity));
        activity.findViewById(R.id.bt_done).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesFollowTheActiveDeviceFamily() {
        // Each serial maps to the string row of the same index. W gets the first title and the
        // standard second message, and L gets the slim second message. R and an empty serial both
        // get the fourth and fifth titles.
        String[] serials = {"W000000001", "L000000001", "R000000001", ""};
        int[][] pages = {{R.string.get_start_1_title, R.string.get_start_2_message}, {R.string.get_start_1_title, R.string.get_start_2_slim_message},
                {R.string.get_start_4_title, R.string.get_start_5_title}, {R.string.get_start_4_title, R.string.get_start_5_title}};
        for (int i = 0; i < serials.length; i++) {
            GetStartActivity activity = open(serials[i]);
            // Every serial case yields exactly two pages.
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
            // The serial is the assertion message, so a failure names the case that broke.
            assertTrue(serials[i], shows(page(activity, 0), pages[i][0]));
            assertTrue(serials[i], shows(page(activity, 1), pages[i][1]));
        }
        TextView blinks = (TextView) page(open("R000000001"), 1).findViewById(R.id.tv_ap_1_blink);
        // On the R page the blink line is the resource text prefixed with a bullet character.
        assertEquals("\u2022" + blinks.getResources().getString(R.string.get_start_ap_1_blink), blinks.getText().toString());
    }
}
