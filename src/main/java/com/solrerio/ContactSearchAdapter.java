/*
 * Backs a searchable contact list in a RecyclerView. contacts holds the full list and
 * filteredContacts holds the rows on screen. Every bind, tap and index lookup reads
 * filteredContacts, and a filter pass or refresh() replaces it. A tap on a row's title goes from
 * ContactViewHolder.onClick to the adapter's itemClickListener with the adapter position. That
 * listener looks up the row in filteredContacts and hands the ContactWrapper to the
 * OnContactSelectedListener, if one is set. Each row shows a letter header when its sort-key
 * character differs from the row above, and the SectionIndexer methods map those characters to
 * positions.
 */
package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.ContactWrapper;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends RecyclerView.Adapter implements Filterable, SectionIndexer {
    protected static final String TAG = ContactSearchAdapter.class.getName();
    private OnContactSelectedListener contactClickListener;
    private List<ContactWrapper> contacts;
    private List<ContactWrapper> filteredContacts;
    /**
     * Positions index the filtered rows. After a search for "an", position 0 is the first match,
     * not the first contact. When no contact listener is set, the tap is ignored.
     */
    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (ContactSearchAdapter.this.contactClickListener != null) {
                Object item = ContactSearchAdapter.this.getFilteredContacts().get(position);
                if (item instanceof ContactWrapper) {
                    ContactSearchAdapter.this.contactClickListener.onContactSelected((ContactWrapper) item);
                }
            }
        }
    };

    public static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context mContext;
        private ImageView checkView;
        private OnItemClickListener itemClickListener;
        private View rootView;
        private TextView titleView;
        private TextView alphaView;

        public ContactViewHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            this.mContext = view.getContext();
            this.rootView = view;
            this.titleView = (TextView) view.findViewById(R.id.contact_title);
            this.checkView = (ImageView) view.findViewById(R.id.check_view);
            this.alphaView = (TextView) view.findViewById(R.id.alpha);
            this.itemClickListener = itemClickListener;
            // Only the title text is wired for taps, so a tap elsewhere on the row does not select
            // the contact.
            this.titleView.setOnClickListener(this);
        }

        public void setSelected(boolean isSelected) {
            if (isSelected) {
                this.checkView.setVisibility(View.VISIBLE);
            } else {
                this.checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // No position while the list is being rebound after a change: the tap is dropped.
            if (this.itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The two positions can differ while a data change has been posted but not yet
                // laid out. The adapter position is the one passed on.
                LogUtils.d(ContactSearchAdapter.TAG, "Adapter position is " + getAdapterPosition());
                LogUtils.d(ContactSearchAdapter.TAG, "Layout position is " + getLayoutPosition());
                this.itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnContactSelectedListener {
        void onContactSelected(ContactWrapper contactWrapper);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContactViewHolder((ContactViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    /**
     * The caller's list is kept by reference, and the shown rows start as a copy of it. Later
     * changes to that list appear only after refresh() or a new filter pass.
     */
    public ContactSearchAdapter(List<ContactWrapper> contacts) {
        this.contacts = contacts;
        this.filteredContacts = new ArrayList(contacts);
    }

    public List getFilteredContacts() {
        return this.filteredContacts;
    }

    public List<ContactWrapper> getContacts() {
        return this.contacts;
    }

    /**
     * Drops any search result and shows every contact again from a new copy.
     */
    public void refresh() {
        resetFilteredContacts();
        notifyDataSetChanged();
    }

    private void resetFilteredContacts() {
        this.filteredContacts = new ArrayList(this.contacts);
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_search_contact_adapter, parent, false), this.itemClickListener);
    }

    /**
     * Holders are reused, so the enabled, clickable and check states are reset first and then set
     * for this row. isSelected takes precedence: such a row shows its check but can no longer be
     * tapped. A pre-selected row shows its check and stays tappable. Any other row is unchecked
     * and tappable.
     */
    public void bindContactViewHolder(ContactViewHolder holder, int position) {
        ContactWrapper wrapper = this.filteredContacts.get(position);
        holder.rootView.setEnabled(true);
        holder.rootView.setClickable(true);
        holder.setSelected(false);
        if (wrapper.isSelected()) {
            holder.rootView.setEnabled(false);
            holder.rootView.setClickable(false);
            holder.setSelected(true);
        } else if (wrapper.isPreSelected()) {
            holder.rootView.setEnabled(true);
            holder.rootView.setClickable(true);
            holder.setSelected(wrapper.isPreSelected());
        }
        // A letter header shows on the first row, and on any row whose sort-key char differs from
        // the row above. With rows "Anna", "Adam", "Ben", "A" shows on row 0, nothing on row 1,
        // and "B" on row 2.
        if (position <= 0 || wrapper.getSortKeyInRightFormat() != this.filteredContacts.get(position - 1).getSortKeyInRightFormat()) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(Character.toString(wrapper.getSortKeyInRightFormat()));
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        holder.titleView.setText(wrapper.getContact().getDisplayName());
    }

    @Override
    public int getItemCount() {
        return this.filteredContacts != null ? this.filteredContacts.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Copied here, on the main thread that refills contacts, so the pass below never reads a
        // list that is being changed.
        final List<ContactWrapper> contacts = new ArrayList<>(this.contacts);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // This runs off the UI thread. An empty query returns the whole copy. Otherwise the
                // match is a case-insensitive substring test on the display name, so "an" matches
                // "Joanna".
                if (TextUtils.isEmpty(constraint)) {
                    results.values = contacts;
                    results.count = contacts.size();
                } else {
                    List<ContactWrapper> tempResult = new ArrayList();
                    for (Object item : contacts) {
                        if ((item instanceof ContactWrapper) && ((ContactWrapper) item).getContact().getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempResult.add((ContactWrapper) item);
                        }
                    }
                    results.values = tempResult;
                    results.count = tempResult.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results on the UI thread. The new list replaces the shown rows,
                // so an empty query shows the copy taken in getFilter, not the contacts list
                // itself.
                ContactSearchAdapter.this.filteredContacts = (List) results.values;
                ContactSearchAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; the two methods below work directly with sort-key
        // character codes.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose sort key is at or after the requested character. With keys
        // A, B, D, a request for 'C' returns index 2. If every key is smaller, the last index is
        // returned, which is -1 for an empty list.
        int count = this.filteredContacts.size();
        for (int i = 0; i < count; i++) {
            int c = this.filteredContacts.get(i).getSortKeyInRightFormat();
            if (c == section || c > section) {
                return i;
            }
        }
        return count - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort-key char as its code, so a row under 'B' gives 66.
        return this.filteredContacts.get(position).getSortKeyInRightFormat();
    }

    public void setContactClickListener(OnContactSelectedListener clickListener) {
        this.contactClickListener = clickListener;
    }
}
