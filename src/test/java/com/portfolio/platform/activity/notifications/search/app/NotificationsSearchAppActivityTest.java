/*
 * Robolectric tests for the app picker used for notifications. Before each test, six fake launcher
 * apps are added to the shadow package manager. open starts the screen through its static start
 * method and builds it from the intent that start recorded. The tests check the "n/6 apps
 * selected" counter, the permission requests for the calls and messages rows, the limit of six
 * apps, the search filter, and that saving writes AppFilters to the repository, sends them to the
 * device and finishes the screen.
 */
package com.portfolio.platform.activity.notifications.search.app;

import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.NotificationsTestSupport.WATCH;
import static com.solrerio.NotificationsTestSupport.nextStarted;
import static com.solrerio.NotificationsTestSupport.row;
import static com.solrerio.NotificationsTestSupport.sent;
import static com.solrerio.NotificationsTestSupport.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.solrerio.wearables.fsl.appfilter.AppFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSearchAppActivityTest {
    private final PortfolioApp app = PortfolioApp.getInstance();
    private NotificationsSearchAppActivity activity;

    @Before
    public void installApps() {
        setUp(WATCH);
        // Each app resolves for MAIN/LAUNCHER with the package "app." plus its lower-cased name.
        // For example, "Bank" becomes "app.bank", which is the filter type that the save test
        // reads back.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String name : new String[]{"Maps", "mail", "Chat", "Bank", "Clock", "Notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "app." + name.toLowerCase();
            info.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    private Fragment open() {
        NotificationsSearchAppActivity.start(app, WATCH);
        // start only records an intent on the application; nextStarted picks up that intent so the
        // activity gets the extras start put in.
        activity = Robolectric.buildActivity(NotificationsSearchAppActivity.class, nextStarted()).setup().get();
        return fragment(activity, R.id.content);
    }

    /**
     * Clicks the name view, then looks up the row again, so the caller inspects the row as it is
     * after the click.
     */
    private View tap(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        row(list, position).findViewById(R.id.app_name).performClick();
        return row(list, position);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.contacts_selected_view)).getText().toString();
    }

    @Test
    public void picksAppsAndMessagesAfterItsPermissionThenSaves() {
        Fragment fragment = open();
        // Position 2 is the first installed app after the calls and messages rows, which is Bank.
        assertEquals("Bank", ((TextView) tap(2).findViewById(R.id.app_name)).getText().toString());
        assertEquals(View.VISIBLE, row((RecyclerView) activity.findViewById(R.id.recycler_view), 2).findViewById(R.id.check_view).getVisibility());
        assertEquals("1/6 apps selected", counter());

        // Tapping messages at position 1 only requests the SMS permissions, with request code 2,
        // and does not count the row as selected yet.
        tap(1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);
        assertEquals("1/6 apps selected", counter());
        String[] sms = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        shadowOf(app).grantPermissions(sms);
        // The permission result is delivered to the fragment by hand once the grant is in place;
        // only then is messages selected, which makes the count 2/6.
        fragment.onRequestPermissionsResult(2, sms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("2/6 apps selected", counter());

        activity.findViewById(R.id.right_button).performClick();
        List<AppFilter> stored = new NotificationsRepository().getAppFilters(WATCH);
        assertEquals(2, stored.size());
        // The saved filters come back in list order: messages as ALL_SMS first, then the Bank
        // package.
        assertEquals("ALL_SMS", stored.get(0).getType());
        assertEquals("app.bank", stored.get(1).getType());
        // Two items are sent to the watch, one for each saved filter.
        assertEquals(2, sent(WATCH).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondTapBeforeTheListIsLaidOutAgainIsDropped() {
        open();
        View name = row((RecyclerView) activity.findViewById(R.id.recycler_view), 2).findViewById(R.id.app_name);
        // Two clicks in a row, with no layout pass in between, select Bank once; the second click
        // is dropped, so the counter stays at 1/6.
        name.performClick();
        name.performClick();
        assertEquals("1/6 apps selected", counter());
    }

    /**
     * The list: calls, messages, then Bank, Chat, Clock, this app, mail, Maps, Notes.
     */
    @Test
    public void refusesASeventhAppAndUnpickingRemovesAStoredOne() {
        // A stored Notes filter is preselected when the screen opens, which gives the starting
        // count of 1/6.
        new NotificationsRepository().createAppFilter(WATCH, "app.notes", "Notes");
        open();
        assertEquals("1/6 apps selected", counter());
        // Positions 2 to 6 add five more apps, bringing the total to six.
        for (int position = 2; position < 7; position++) {
            tap(position);
        }
        // Maps, a seventh app, is refused: its check stays hidden and the counter shows the
        // max-selected message instead of a count.
        assertEquals(View.GONE, tap(7).findViewById(R.id.check_view).getVisibility());
        assertEquals(app.getString(R.string.contact_max_selected), counter());
        // Tapping the preselected Notes row unselects it, which drops the count to 5/6.
        assertEquals(View.GONE, tap(8).findViewById(R.id.check_view).getVisibility());
        assertEquals("5/6 apps selected", counter());

        tap(0);
        // The calls row at position 0 asks for its own permission with request code 1, separate
        // from messages.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);
        ((EditText) activity.findViewById(R.id.search_view)).setText("MA");
        // Running the looper lets the "MA" filter apply; it leaves two rows.
        idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The save still covers every selected app, even though the search is hiding most rows.
        activity.findViewById(R.id.right_button).performClick();
        List<AppFilter> stored = new NotificationsRepository().getAppFilters(WATCH);
        // Five filters are stored and Notes is gone, so unselecting a stored app deletes its
        // filter when saving.
        assertEquals(5, stored.size());
        for (AppFilter appFilter : stored) {
            assertTrue(!appFilter.getType().equals("app.notes"));
        }
    }
}
