/*
 * Shows a contact list for picking, grouped under letter headers, with click handling, text search
 * and section lookup for fast scrolling. The caller's list is kept by reference. The rows shown
 * come from a separate filtered list that starts empty and is filled only by refreshContacts or by
 * a filter pass, so one of these must run before anything appears. A row's view type depends on
 * whether its sort key differs from the row above, and that decides whether it shows a letter
 * header. Clicks from both holder types go through one shared callback, which looks up the
 * filtered list by adapter position and passes the contact to the listener set through
 * setOnContactClickListener.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.ContactWrapper;

import java.util.ArrayList;
import java.util.List;

public class ContactPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, SectionIndexer {
    private static final String TAG = ContactPickerAdapter.class.getName();
    private List<ContactWrapper> contacts;
    /**
     * Every holder shares this callback. A position of -1, which getAdapterPosition returns for a
     * holder that is no longer bound, is dropped, so only real rows reach the listener. Nothing is
     * reported while no listener is set.
     */
    private final ContactViewClickListener contactClickListener = new ContactViewClickListener() {
        public void onItemClick(int adapterPosition) {
            if (ContactPickerAdapter.this.listener != null && adapterPosition >= 0) {
                // The position indexes the filtered list the rows were bound from, not the full
                // list.
                Object item = ContactPickerAdapter.this.getFilteredContacts().get(adapterPosition);
                if (item instanceof ContactWrapper) {
                    ContactPickerAdapter.this.listener.onContactClick((ContactWrapper) item);
                }
            }
        }
    };
    /**
     * Rows are bound from this list. refreshContacts and publishResults each replace it with a new
     * list.
     */
    private List<ContactWrapper> filteredContacts;
    private OnContactClickListener listener;

    public interface OnContactClickListener {
        void onContactClick(ContactWrapper contactWrapper);
    }

    /**
     * Holder for a row that continues a letter section. It uses the same layout as the section
     * holder.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout container;
        private TextView sectionTitleView;
        private TextView titleView;
        private ContactViewClickListener clickListener;
        private ImageView imageView;
        private TextView alphaView;

        private ContactViewHolder(View itemView, ContactViewClickListener clickListener) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.container);
            this.sectionTitleView = (TextView) itemView.findViewById(R.id.contact_section_title);
            this.titleView = (TextView) itemView.findViewById(R.id.pick_contact_title);
            this.imageView = (ImageView) itemView.findViewById(R.id.pick_contact_Image_view);
            this.alphaView = (TextView) itemView.findViewById(R.id.alpha);
            this.clickListener = clickListener;
            // The container, not the whole item view, takes the tap and forwards this holder's
            // position.
            this.container.setOnClickListener(this);
        }

        /**
         * The check image is VISIBLE when selected and GONE otherwise. For the AX brand
         * the title alpha is never set here, so it keeps whatever the layout gives it.
         */
        public void setSelected(boolean isSelected) {
            int color;
            this.imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                color = ColorHelper.getColor(PortfolioApp.getInstance().getApplicationContext(), R.color.color_notifcation_contact_selected);
            } else {
                color = ColorHelper.getColor(PortfolioApp.getInstance().getApplicationContext(), R.color.color_notifcation_contact_unselect);
            }
            this.container.setBackgroundColor(color);
            if (PortfolioApp.getInstance().getBrand() != FossilBrand.AX) {
                this.titleView.setAlpha(DimensionHelper.getFloat(PortfolioApp.getInstance().getApplicationContext(), isSelected ? R.dimen.alpha_notification_text_contact_selected : R.dimen.alpha_notification_text_contact_unselect));
            }
        }

        public void onClick(View view) {
            if (this.clickListener != null) {
                this.clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the first row of a letter section. Its alpha view shows the letter and is never
     * hidden, because RecyclerView reuses a holder only for rows of its own view type.
     */
    public static class SectionContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout container;
        private TextView sectionTitleView;
        private TextView titleView;
        private ContactViewClickListener clickListener;
        private ImageView imageView;
        private TextView alphaView;

        private SectionContactViewHolder(View itemView, ContactViewClickListener clickListener) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.container);
            this.sectionTitleView = (TextView) itemView.findViewById(R.id.contact_section_title);
            this.titleView = (TextView) itemView.findViewById(R.id.pick_contact_title);
            this.imageView = (ImageView) itemView.findViewById(R.id.pick_contact_Image_view);
            this.alphaView = (TextView) itemView.findViewById(R.id.alpha);
            this.clickListener = clickListener;
            this.container.setOnClickListener(this);
        }

        /**
         * Applies the same selection styling as ContactViewHolder.setSelected.
         */
        public void setSelected(boolean isSelected) {
            int color;
            this.imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                color = ColorHelper.getColor(PortfolioApp.getInstance().getApplicationContext(), R.color.color_notifcation_contact_selected);
            } else {
                color = ColorHelper.getColor(PortfolioApp.getInstance().getApplicationContext(), R.color.color_notifcation_contact_unselect);
            }
            this.container.setBackgroundColor(color);
            if (PortfolioApp.getInstance().getBrand() != FossilBrand.AX) {
                this.titleView.setAlpha(DimensionHelper.getFloat(PortfolioApp.getInstance().getApplicationContext(), isSelected ? R.dimen.alpha_notification_text_contact_selected : R.dimen.alpha_notification_text_contact_unselect));
            }
        }

        /**
         * getAdapterPosition can be -1 while the holder is being laid out or removed. The shared
         * callback ignores that value.
         */
        public void onClick(View view) {
            if (this.clickListener != null) {
                this.clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    interface ContactViewClickListener {
        void onItemClick(int position);
    }

    /**
     * The list is kept without copying. The filtered list starts empty, so getItemCount is 0 until
     * refreshContacts runs or a filter publishes its result.
     */
    public ContactPickerAdapter(List<ContactWrapper> contacts) {
        this.contacts = contacts;
        this.filteredContacts = new ArrayList();
    }

    public List getFilteredContacts() {
        return this.filteredContacts;
    }

    /**
     * Empties the caller's own list. The rows on screen stay until refreshContacts rebuilds the
     * filtered list, and any Filter already made keeps its own copy.
     */
    public void clearContacts() {
        this.contacts.clear();
    }

    /**
     * Rebuilds the shown rows from the full list, which clears any search, and redraws every row.
     */
    public void refreshContacts() {
        resetFilteredContacts();
        notifyDataSetChanged();
    }

    /**
     * Copies the list so that later changes to it, such as clearContacts, don't alter the rows on
     * screen. For an empty list both branches give the same result.
     */
    private void resetFilteredContacts() {
        if (this.contacts.size() > 0) {
            this.filteredContacts = new ArrayList(this.contacts);
        } else {
            this.filteredContacts = new ArrayList();
        }
    }

    /**
     * Both holder types inflate the same layout. View type 1 gets the section holder and any other
     * type gets the plain one.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pick_contact, parent, false);
        if (viewType == 1) {
            return new SectionContactViewHolder(root, this.contactClickListener);
        }
        return new ContactViewHolder(root, this.contactClickListener);
    }

    /**
     * The cast must match the view type that onCreateViewHolder used to build this holder. Every
     * visual field is set on each bind because holders are reused: alpha, enabled and clickable go
     * back to 1, true and true, and the selection style is set again from the contact.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderItem, int position) {
        ContactWrapper contact = this.filteredContacts.get(position);
        switch (getItemViewType(position)) {
            // Header row: the alpha view shows the sort key as a one-letter string.
            case 1:
                ((SectionContactViewHolder) viewHolderItem).alphaView.setText(Character.toString(contact.getSortKeyInRightFormat()));
                ((SectionContactViewHolder) viewHolderItem).container.setAlpha(1.0f);
                ((SectionContactViewHolder) viewHolderItem).container.setEnabled(true);
                ((SectionContactViewHolder) viewHolderItem).container.setClickable(true);
                if (contact.isSelected()) {
                    ((SectionContactViewHolder) viewHolderItem).setSelected(true);
                } else {
                    ((SectionContactViewHolder) viewHolderItem).setSelected(false);
                }
                // For one brand the title is shown in lowercase. toLowerCase uses the default
                // locale.
                if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
                    ((SectionContactViewHolder) viewHolderItem).titleView.setText(contact.getContact().getDisplayName().toLowerCase());
                    return;
                } else {
                    ((SectionContactViewHolder) viewHolderItem).titleView.setText(contact.getContact().getDisplayName());
                    return;
                }
            // Continuing row: the letter is hidden because the header row above already shows it.
            case 2:
                ((ContactViewHolder) viewHolderItem).alphaView.setVisibility(View.GONE);
                ((ContactViewHolder) viewHolderItem).container.setAlpha(1.0f);
                ((ContactViewHolder) viewHolderItem).container.setEnabled(true);
                ((ContactViewHolder) viewHolderItem).container.setClickable(true);
                if (contact.isSelected()) {
                    ((ContactViewHolder) viewHolderItem).setSelected(true);
                } else {
                    ((ContactViewHolder) viewHolderItem).setSelected(false);
                }
                // Same brand rule as for the header row.
                if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
                    ((ContactViewHolder) viewHolderItem).titleView.setText(contact.getContact().getDisplayName().toLowerCase());
                    return;
                } else {
                    ((ContactViewHolder) viewHolderItem).titleView.setText(contact.getContact().getDisplayName());
                    return;
                }
            // getItemViewType produces only 1 and 2, so nothing is bound here.
            default:
                return;
        }
    }

    public int getItemCount() {
        // A null filtered list counts as empty.
        if (this.filteredContacts != null) {
            return this.filteredContacts.size();
        }
        return 0;
    }

    // 1 starts a new letter section, 2 continues the previous one
    public int getItemViewType(int position) {
        // Position 0 is always a header. For keys A, B, B the types are 1, 1, 2. Keys are compared
        // as chars, so each letter gets a single header only if the list is sorted by key.
        if (position <= 0 || this.filteredContacts.get(position).getSortKeyInRightFormat() != this.filteredContacts.get(position - 1).getSortKeyInRightFormat()) {
            return 1;
        }
        return 2;
    }

    public Filter getFilter() {
        // Copied on the calling (main) thread, so the pass never reads a list being changed and
        // the published rows never share the caller's list, which clearContacts() empties.
        final List<ContactWrapper> contacts = new ArrayList<>(this.contacts);
        return new Filter() {
            // An empty or null query returns the whole copy. Otherwise the match is a
            // case-insensitive substring on the display name, so "an" matches "Joanna".
            // Entries that are not ContactWrapper are skipped.
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults results = new FilterResults();
                if (TextUtils.isEmpty(query)) {
                    // The snapshot itself is published, so the shown rows and this Filter share
                    // one list. A new getFilter call takes a new snapshot. An older Filter that is
                    // reused shows the list as it was when that Filter was created.
                    results.values = contacts;
                    results.count = contacts.size();
                } else {
                    List<ContactWrapper> filter = new ArrayList();
                    for (Object item : contacts) {
                        if (item instanceof ContactWrapper) {
                            ContactWrapper contactWrapper = (ContactWrapper) item;
                            // The query is lowercased again for each contact, so the match doesn't
                            // depend on the case of either string.
                            if (contactWrapper.getContact().getDisplayName().toLowerCase().contains(query.toString().toLowerCase())) {
                                filter.add(contactWrapper);
                            }
                        }
                    }
                    results.values = filter;
                    results.count = filter.size();
                }
                return results;
            }

            protected void publishResults(CharSequence query, FilterResults results) {
                // Runs on the main thread. Both branches of performFiltering put a List in values,
                // so the raw cast holds.
                ContactPickerAdapter.this.filteredContacts = (List) results.values;
                ContactPickerAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * No section labels are provided. The two methods below use sort-key chars as section numbers.
     */
    public Object[] getSections() {
        return null;
    }

    /**
     * Expects the filtered list to be sorted by key and returns the first row whose key equals or
     * follows the section. With keys A, A, C, D and section 'B' the result is 2. If every key
     * comes before the section it returns the last row, and for an empty list it returns -1.
     */
    public int getPositionForSection(int section) {
        int i = 0;
        while (i < this.filteredContacts.size()) {
            char c = this.filteredContacts.get(i).getSortKeyInRightFormat();
            if (c == section) {
                return i;
            }
            if (c > section) {
                return i;
            }
            i++;
        }
        return this.filteredContacts.size() - 1;
    }

    public int getSectionForPosition(int position) {
        // Returns the row's sort key char as its int code. A row keyed 'A' is in section 65, the
        // same value getPositionForSection accepts.
        return this.filteredContacts.get(position).getSortKeyInRightFormat();
    }

    /**
     * Passing null stops click reporting, because the shared callback checks for a listener.
     */
    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }
}
