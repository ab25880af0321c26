/*
 * Robolectric tests for the contact picker used for notifications. A fake ContactsContract
 * provider supplies the twelve contacts in NAMES. open starts the screen through its static start
 * method with an enabled flag and builds it from the recorded intent. The tests check how a
 * missing contacts permission is handled, the alphabet fast scroller, the limit of six contacts,
 * saving to the repository and the device, and the hand-off to the hour editor, as well as double
 * taps and search.
 */
package com.portfolio.platform.activity.notifications.search.contact;

import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.NotificationsTestSupport.WATCH;
import static com.solrerio.NotificationsTestSupport.layout;
import static com.solrerio.NotificationsTestSupport.nextStarted;
import static com.solrerio.NotificationsTestSupport.row;
import static com.solrerio.NotificationsTestSupport.sent;
import static com.solrerio.NotificationsTestSupport.setUp;
import static com.solrerio.NotificationsTestSupport.storeContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.contact.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSearchContactActivityTest {
    /**
     * Twelve names in alphabetical order, from A to K and then Z. Their positions in the list
     * match their indexes, so the position of K is 10.
     */
    private static final String[] NAMES = {"Anna", "Bea", "Cleo", "Dan", "Eve", "Fay", "Gus", "Hal", "Ian", "Jo", "Kim", "Zed"};
    private final PortfolioApp app = PortfolioApp.getInstance();
    private NotificationsSearchContactActivity activity;

    /** The phone's contacts: id i+1 is NAMES[i], with one number and one address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < NAMES.length; i++) {
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    cursor.addRow(new Object[]{String.valueOf(i + 1), NAMES[i]});
                } else if (arguments[0].equals(String.valueOf(i + 1))) {
                    cursor.addRow(new Object[]{uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? "555" : NAMES[i] + "@mail"});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Before
    public void setUpContacts() {
        setUp(WATCH);
        // The fake provider is registered under the contacts authority, so the screen's queries
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private Fragment open(boolean enabled) {
        // The enabled flag is passed through start. With true, the test expects a NEXT button and,
        // after saving, a hand-off to the hour editor.
        NotificationsSearchContactActivity.start(app, WATCH, enabled);
        activity = Robolectric.buildActivity(NotificationsSearchContactActivity.class, nextStarted()).setup().get();
        return fragment(activity, R.id.content);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private void tap(int position) {
        row(list(), position).findViewById(R.id.contact_title).performClick();
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.contacts_selected_view)).getText().toString();
    }

    @Test
    public void withoutTheContactsPermissionTheScreenCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        Fragment fragment = open(false);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result with request code 1 makes the screen finish instead of showing an empty
        // list.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksUpToSixContactsThenSavesThemAndOpensTheHourEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        // Zed is stored with hour 1, so it starts selected: the counter reads 1/6 and the last row
        // shows its check.
        storeContact(WATCH, "Zed", 1);
        open(true);
        assertEquals("NEXT", ((TextView) activity.findViewById(R.id.right_button)).getText().toString());
        assertEquals("1/6 contacts selected", counter());
        assertEquals(NAMES.length, list().getAdapter().getItemCount());
        // The first row carries the section letter "A".
        assertEquals("A", ((TextView) row(list(), 0).findViewById(R.id.alpha)).getText().toString());
        assertEquals(View.VISIBLE, row(list(), NAMES.length - 1).findViewById(R.id.check_view).getVisibility());

        row(list(), 0);
        View scroller = activity.findViewById(R.id.fast_scroller);
        // 10.5/26 of the scroller's height is the middle of the eleventh of 26 equal bands, which
        // is K in A to Z. Kim sits at position 10, so after layout the list should have scrolled
        // to show it.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, scroller.getHeight() * 10.5f / 26, 0));
        layout(list());
        LinearLayoutManager layoutManager = (LinearLayoutManager) list().getLayoutManager();
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0);
        assertTrue(layoutManager.findLastVisibleItemPosition() >= 10);

        // Starting from Zed, taps 0 to 4 (Anna to Eve) reach six selected, and taps 5 and 6 (Fay
        // and Gus) are refused.
        for (int i = 0; i < 7; i++) {
            tap(i);
        }
        assertEquals(app.getString(R.string.contact_max_selected), counter());
        assertEquals(View.GONE, row(list(), 6).findViewById(R.id.check_view).getVisibility());
        // Tapping Eve again unselects her, giving 5/6.
        tap(4);
        assertEquals("5/6 contacts selected", counter());

        activity.findViewById(R.id.right_button).performClick();
        // Five contact groups are saved, Zed and four new ones, and five items are sent to the
        // watch.
        assertEquals(5, new NotificationsRepository().getContactGroups(WATCH).size());
        assertEquals(5, sent(WATCH).size());
        assertTrue(activity.isFinishing());
        Intent editor = nextStarted();
        assertEquals(NotificationsEditHourActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Anna", ((Contact) editor.getSerializableExtra("EXTRA_MODEL")).getDisplayName());
        // The editor is opened for Anna with hour 2, while the stored Zed keeps hour 1.
        assertEquals(2, ((HourNotification) editor.getParcelableExtra("EXTRA_HOUR_NOTIFICATION")).getHour());
    }

    @Test
    public void aSecondTapBeforeTheListIsLaidOutAgainIsDropped() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(false);
        View title = row(list(), 0).findViewById(R.id.contact_title);
        // Two clicks with no layout pass in between select the contact once; the second click is
        // dropped.
        title.performClick();
        title.performClick();
        assertEquals("1/6 contacts selected", counter());
    }

    @Test
    public void searchKeepsTheMatchingContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(false);
        ((EditText) activity.findViewById(R.id.search_view)).setText("an");
        // Running the looper lets the "an" filter apply. Of NAMES, only Anna, Dan and Ian contain
        // "an" when case is ignored, which fits the count of three with Dan second.
        idle();
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Dan", ((TextView) row(list(), 1).findViewById(R.id.contact_title)).getText().toString());
    }
}
