/*
 * A one-list screen: onCreate wires the RecyclerView to a ListAdapter, attaches a swipe handler
 * and the pull-to-refresh layout, then calls initList. Subclasses override initList to add items
 * to listAdapter and call super to redraw, override onItemRemoved to drop the swiped item, and
 * override isRefreshEnabled to turn pull-down off. A refresh empties the adapter and runs initList
 * again, so both paths fill the list the same way.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with one list: a row is swiped away to remove it, and pulling the list down reloads
 * it when isRefreshEnabled().
 */
public class BaseListActivity extends BaseActivity {
    protected RecyclerView recyclerView;
    protected ListAdapter listAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_list);
        listAdapter = new ListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        // A drag flag of 0 turns dragging off, and LEFT | RIGHT lets a row be swiped away in
        // either direction.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The item is read from the adapter's list at the swiped row's current position,
                // then passed on with that position.
                int position = viewHolder.getAdapterPosition();
                onItemRemoved(listAdapter.getItems().get(position), position);
            }
        }).attachToRecyclerView(recyclerView);
        // Read once at creation, so a later change in what isRefreshEnabled returns is not
        // applied.
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying first lets initList start from nothing, so a refresh does not add the
                // same items twice.
                listAdapter.clearItems();
                initList();
                // The spinner stops as soon as initList returns.
                refreshLayout.setRefreshing(false);
            }
        });
        initList();
    }

    /**
     * Fills the list; runs on create and on each refresh.
     */
    protected void initList() {
        // Redraws every row, so it must run after the items have been added.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The row at this position was swiped away; a subclass removes the item from listAdapter
     * before calling this.
     */
    protected void onItemRemoved(Object item, int position) {
        // Animates only the one row; rows below it shift up by one position.
        listAdapter.notifyItemRemoved(position);
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * The list's items; a row shows an item that is text, other items leave it blank.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {
        /**
         * Items may be of any type, and getItems hands out this list itself, so callers change it
         * in place.
         */
        private final List<Object> items = new ArrayList<>();

        /**
         * None of the list changers notify the adapter; the caller must call a notify method
         * afterwards.
         */
        public void addItem(Object item) {
            items.add(item);
        }

        public void addItems(List<?> newItems) {
            items.addAll(newItems);
        }

        public List<Object> getItems() {
            return items;
        }

        public void clearItems() {
            items.clear();
        }

        public void removeItem(int position) {
            items.remove(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Object item = items.get(position);
            // A String item shows its text; any other item, for example an Integer, shows an empty
            // row.
            holder.textView.setText(item instanceof CharSequence ? (CharSequence) item : "");
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            ItemViewHolder(View itemView) {
                super(itemView);
                // The row layout's root must be a TextView, or this cast throws
                // ClassCastException.
                textView = (TextView) itemView;
            }
        }
    }
}
