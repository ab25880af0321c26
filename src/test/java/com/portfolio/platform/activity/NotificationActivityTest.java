/*
 * Opens the notification screen through its start helper and lets 500 ms of main-looper time pass.
 * Its list must then hold exactly one item, and its layout manager must refuse vertical scrolling.
 * Together these pin down the single placeholder row the screen shows when the list cannot scroll.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Test
    public void aListThatDoesNotScrollGetsAPlaceholderRow() {
        PortfolioApp app = PortfolioApp.getInstance();
        NotificationActivity.start(app);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Setup alone leaves delayed posts pending; advancing the clock 500 ms lets them run
        // before the list is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(list.getLayoutManager().canScrollVertically());
    }
}
