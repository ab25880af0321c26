/*
 * Notification list built on BaseListActivity, with pull-to-refresh turned off. Half a second
 * after the list is set up, it checks whether the rows overflow the screen. If everything fits, a
 * PlaceholderItem row is appended; if not, any placeholder rows are filtered out. In both cases a
 * new LinearLayoutManager locks vertical scrolling to that one answer. A removed item leaves the
 * adapter before the base class handles the removal.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;

import com.solrerio.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseListActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initList() {
        super.initList();
        // The check runs 500 ms later so it sees laid-out rows; the visible-position queries
        // return NO_POSITION (-1) when no rows are laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isListScrollable = isListScrollable();
                if (!isListScrollable) {
                    listAdapter.addItem(new PlaceholderItem());
                    listAdapter.notifyDataSetChanged();
                } else {
                    List<Object> notifications = listAdapter.getItems();
                    // Keeps every item that is not a placeholder, in order, then replaces the
                    // adapter's contents with them.
                    List results = new ArrayList<>();
                    for (Object object : notifications){
                        if (!(object instanceof PlaceholderItem))
                            results.add(object);
                    }
                    listAdapter.clearItems();
                    listAdapter.addItems(results);
                }
                // The canScrollVertically() override returns the value captured here. It is not re-evaluated when
                // items are later added or removed.
                recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this) {
                    @Override
                    public boolean canScrollVertically() {
                        return isListScrollable;
                    }
                });
            }
        }, 500);
    }

    @Override
    protected void onItemRemoved(Object notification, int position) {
        // The row leaves the adapter first, so the base class sees the list without it.
        listAdapter.removeItem(position);
        super.onItemRemoved(notification, position);
    }

    /**
     * An empty list counts as not scrollable. Otherwise false when findFirstCompletelyVisibleItemPosition() is 0 and findLastCompletelyVisibleItemPosition() equals
     * itemCount - 1, e.g. 0 and 4 with five items.
     */
    public boolean isListScrollable() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = listAdapter.getItemCount();
        return (itemCount != 0) &&
               !(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && layoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1);
    }

    /**
     * Turns off pull-to-refresh for this list.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    class PlaceholderItem {
        private PlaceholderItem() {}
    }
}
