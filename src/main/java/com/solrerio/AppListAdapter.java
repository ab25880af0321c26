/*
 * Feeds a RecyclerView with rows of installed apps (icon, title, selected state) and narrows them
 * by a typed search. The owner passes in a list that the adapter keeps by reference as allApps.
 * Rows are drawn from filteredApps, a separate list that refresh() rebuilds from allApps and that
 * the Filter replaces with its matches. A tap on a row's title goes from AppViewHolder to
 * itemClickListener, which turns the adapter position into the matching AppItem of filteredApps
 * and hands it to the OnAppClickListener set by the owner.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.InstalledApp;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = AppListAdapter.class.getName();
    /**
     * Held by reference, so changes the owner makes to its own list show up here after refresh().
     */
    private List<AppItem> allApps;
    /**
     * Every adapter position indexes this list, so binding and clicks must read it, not allApps.
     */
    private List<AppItem> filteredApps;
    private OnAppClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppViewHolder) holder, position);
    }

    public static class AppItem implements Comparable {
        public InstalledApp installedApp;
        public Drawable icon;

        /**
         * Orders items by title ignoring case: "Zoom" and "apple" compare as "zoom" and "apple",
         * so apple sorts first, while a plain compare would put "Zoom" first because 'Z' comes
         * before 'a'. Any object that is not an AppItem counts as equal.
         */
        @Override
        public int compareTo(Object o) {
            if (o instanceof AppItem) {
                AppItem otherApp = (AppItem) o;
                return this.installedApp.getTitle().toLowerCase().compareTo(
                        otherApp.installedApp.getTitle().toLowerCase());
            }
            return 0;
        }
    }

    public interface OnAppClickListener {
        void onAppClick(AppItem appItem);
    }

    interface OnItemClickListener {
        void onItemClick(int adapterPosition);
    }

    /**
     * Bridges holder clicks to the owner's listener; the position is looked up in filteredApps, so
     * while a search is active the tapped row maps to the filtered item rather than to the item at
     * that index in allApps. Nothing happens until setOnAppClickListener has been called.
     */
    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int adapterPosition) {
            if (listener != null) {
                listener.onAppClick(filteredApps.get(adapterPosition));
            }
        }
    };

    AppListAdapter(List<AppItem> apps) {
        allApps = apps;
        // A separate list, so the filter can replace filteredApps without touching the owner's
        // list.
        filteredApps = new ArrayList(apps);
    }

    /**
     * Call after the owner has changed its list: this drops any active filter result and redraws
     * all rows from a fresh copy.
     */
    void refresh() {
        resetFilteredApps();
        notifyDataSetChanged();
    }

    private void resetFilteredApps() {
        filteredApps = new ArrayList(allApps);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notifications_search_app_adapter, parent, false), this.itemClickListener);
    }

    public void bindViewHolder(AppViewHolder holder, int position) {
        AppItem appItem = this.filteredApps.get(position);
        InstalledApp app = appItem.installedApp;
        // A null icon hides the image but keeps its space, so titles stay aligned across rows.
        if (appItem.icon == null) {
            holder.appIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.appIcon.setImageDrawable(appItem.icon);
        }
        holder.appName.setText(app.getTitle());
        holder.setSelected(app.isSelected());
        // The divider is shown only on the row at position 1 and removed from layout on every
        // other row.
        holder.divider.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.filteredApps != null ? this.filteredApps.size() : 0;
    }

    /**
     * Builds a new Filter on each call over a snapshot taken at that moment, so a later refresh
     * does not change a filter already handed out.
     */
    @Override
    public Filter getFilter() {
        // Copied here, on the main thread that refills allApps, so the worker pass below never
        // reads a list that is being changed.
        final List<AppItem> apps = new ArrayList<>(allApps);
        return new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty query publishes the whole copy.
                if (TextUtils.isEmpty(constraint)) {
                    results.values = apps;
                    results.count = apps.size();
                } else {
                    List<AppItem> equalApps = new ArrayList<>();
                    for (AppItem app : apps) {
                        // Matching is a case-insensitive substring test: the query "MA" becomes
                        // "ma" and matches "Gmail" through "gmail".
                        if (app.installedApp.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            equalApps.add(app);
                        }
                    }
                    results.values = equalApps;
                    results.count = equalApps.size();
                }
                return results;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android calls publishResults on the main thread, so the row list is swapped and
                // redrawn there.
                filteredApps = (List) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context mContext;
        private TextView appName;
        private ImageView appIcon;
        private ImageView checkView;
        private View divider;
        private AppListAdapter.OnItemClickListener clickListener;

        public AppViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            mContext = itemView.getContext();
            appName = (TextView) itemView.findViewById(R.id.app_name);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            checkView = (ImageView) itemView.findViewById(R.id.check_view);
            divider = itemView.findViewById(R.id.divider);
            this.clickListener = clickListener;
            // Only the title view listens for taps; taps on the icon or the check mark do not
            // reach onClick.
            this.appName.setOnClickListener(this);
        }

        /**
         * A selected row is dimmed to 40% opacity and shows the check mark; an unselected row is
         * fully opaque, with the check mark removed from layout.
         */
        public void setSelected(boolean selected) {
            float alpha;
            if (selected) {
                alpha = 0.4f;
            } else {
                alpha = 1.0f;
            }
            this.appName.setAlpha(alpha);
            this.appIcon.setAlpha(alpha);
            this.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // No position while the list is being rebound after a change: the tap is dropped.
            if (this.clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                this.clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
