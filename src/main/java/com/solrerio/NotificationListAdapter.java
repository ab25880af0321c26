/*
 * Binds a flat, mixed list for a RecyclerView. NotificationType entries become section headers or
 * empty-section placeholders, and WrapperBaseFeatureModel entries become notification rows.
 * getItemViewType maps each entry to view type 0 to 3, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it, dimming items to alpha 0.4 when the adapter or the model
 * is disabled. setItems and setEnabled only store values and do not notify the RecyclerView.
 * Header add-button clicks and row clicks are passed to ItemListener with the list entry at the
 * holder's current adapter position.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.codeword.WordGroup;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.AppType;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;

import java.util.List;

class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NotificationListAdapter.class.getSimpleName();

    private final Context mContext;
    /**
     * Null until setItems is called. Positions index straight into this list, whose entries must
     * be NotificationType or WrapperBaseFeatureModel.
     */
    private List<Object> items;
    /**
     * Defaults to false, so every item is drawn dimmed until setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * May be null; both click handlers check it before use.
     */
    private final ItemListener listener;

    interface ItemListener {
        void onAddClicked(NotificationType type);
        void onItemClicked(WrapperBaseFeatureModel wrapper);
    }

    NotificationListAdapter(Context context, ItemListener listener) {
        super();
        mContext = context;
        this.listener = listener;
    }

    /**
     * APP_EMPTY maps to 2, CONTACT_EMPTY to 1, any other NotificationType to 0 (header), and any
     * non-NotificationType entry to 3 (row). For example, the list [header, CONTACT_EMPTY, row]
     * gives 0, 1, 3.
     */
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof NotificationType) {
            switch ((NotificationType) this.items.get(position)) {
                case APP_EMPTY:
                    return 2;
                case CONTACT_EMPTY:
                    return 1;
                default:
                    return 0;
            }
        }
        return 3;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        // Types 1 and 2 share one layout and differ only in the message set in onBindViewHolder.
        switch (viewType) {
            case 0:
                viewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.notifications_title_view_holder, parent, false));
                break;
            case 1:
            case 2:
                viewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.notifications_empty_view_holder, parent, false));
                break;
            default:
                viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.notifications_item_view_holder, parent, false));
                break;
        }
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                NotificationType type = (NotificationType) item;
                // Headers are dimmed and disabled as a whole by the adapter flag alone.
                float alpha = this.enabled ? 1.0f : 0.4f;
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.itemView.setEnabled(this.enabled);
                titleHolder.title.setText(ResourceHelper.getString(mContext, type.getSectionTitleResId()));
                titleHolder.title.setAlpha(alpha);
                titleHolder.addButton.setAlpha(alpha);
                return;
            case 1:
                bindEmptyView((EmptyViewHolder) holder, R.string.notifications_contact_empty_message, this.enabled);
                return;
            case 2:
                bindEmptyView((EmptyViewHolder) holder, R.string.notifications_app_empty_message, this.enabled);
                return;
            default:
                WrapperBaseFeatureModel model = (WrapperBaseFeatureModel) item;
                BaseFeatureModel baseFeatureModel = model.getBaseFeatureModel();
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                Drawable drawableIcon = null;
                // Holders are recycled, so the icon is hidden first, and only the AppFilter branch
                // makes it visible again.
                itemHolder.appIcon.setVisibility(View.GONE);
                if (baseFeatureModel instanceof WordGroup) {
                    WordGroup wordGroup = (WordGroup) baseFeatureModel;
                    // Word groups are titled by their first word; with no words, the title is not
                    // set in this pass.
                    if (!(wordGroup.getWords() == null || wordGroup.getWords().size() <= 0)) {
                        itemHolder.titleView.setText(wordGroup.getWords().get(0).getValue());
                    }
                } else if (baseFeatureModel instanceof ContactGroup) {
                    ContactGroup contactGroup = (ContactGroup) baseFeatureModel;
                    if (!(contactGroup.getContacts() == null || contactGroup.getContacts().size() <= 0)) {
                        itemHolder.titleView.setText(contactGroup.getContacts().get(0).getDisplayName());
                    }
                } else if (baseFeatureModel instanceof AppFilter) {
                    AppFilter appFilter = (AppFilter) baseFeatureModel;
                    // The icon uses the same type rules as NotificationEditFragment.showAppFilter:
                    // two bundled drawables, otherwise a package icon lookup that leaves null if
                    // the package is missing.
                    if (appFilter.getType().equalsIgnoreCase(AppType.ALL_CALLS.name())) {
                        drawableIcon = ColorHelper.getDrawable(PortfolioApp.getInstance(), R.drawable.sign_phone_icon);
                    } else if (appFilter.getType().equalsIgnoreCase(AppType.ALL_SMS.name())) {
                        drawableIcon = ColorHelper.getDrawable(PortfolioApp.getInstance(), R.drawable.sign_message_icon);
                    } else {
                        try {
                            drawableIcon = PortfolioApp.getInstance().getPackageManager().getApplicationIcon(appFilter.getType());
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.d(TAG, "Error when get icon of package name=" + appFilter.getType());
                        }
                    }
                    itemHolder.appIcon.setImageDrawable(drawableIcon);
                    itemHolder.appIcon.setVisibility(View.VISIBLE);
                    itemHolder.titleView.setText(model.getBaseFeatureModel().getName());
                } else {
                    itemHolder.titleView.setText(model.getBaseFeatureModel().getName());
                }
                // A row is dimmed if either the whole adapter or the model itself is disabled.
                // Both paths fill the hour view the same way, except for the tint on devices
                // without hour support.
                if (!this.enabled || !model.getBaseFeatureModel().isEnabled()) {
                    // Devices that support hour notifications show the hour number on a plain
                    // background, and the others show blank text on a tinted background.
                    if (DeviceHelper.isSupportedHourNotification(PortfolioApp.getInstance().getActiveDeviceSerial())) {
                        HourNotification hourNotification = model.getNotification();
                        if (hourNotification.isEmpty()) {
                            Log.d(TAG, "Set text with empty");
                            itemHolder.hourView.setText("");
                        } else {
                            Log.d(TAG, "Set text with " + hourNotification.getHour());
                            // Hour 0 is shown as 12 on the dial.
                            if (hourNotification.getHour() == 0) {
                                itemHolder.hourView.setText("12");
                            } else {
                                itemHolder.hourView.setText(String.valueOf(hourNotification.getHour()));
                            }
                        }
                        // The tint is cleared because a recycled holder may still carry a tint set
                        // by a branch below.
                        itemHolder.hourView.getBackground().clearColorFilter();
                    } else {
                        itemHolder.hourView.setText("");
                        // Disabled rows are tinted with the VIBRATION option colour instead of the
                        // model's own colour.
                        itemHolder.hourView.getBackground().setColorFilter(ColorHelper.getColor(mContext, ColorOption.VIBRATION.getAppColorResId()), PorterDuff.Mode.SRC_ATOP);
                    }
                    itemHolder.setEnabled(false);
                    return;
                } else if (DeviceHelper.isSupportedHourNotification(PortfolioApp.getInstance().getActiveDeviceSerial())) {
                    HourNotification hourNotification = model.getNotification();
                    if (hourNotification.isEmpty()) {
                        Log.d(TAG, "Set text with empty");
                        itemHolder.hourView.setText("");
                    } else {
                        Log.d(TAG, "Set text with " + hourNotification.getHour());
                        if (hourNotification.getHour() == 0) {
                            itemHolder.hourView.setText("12");
                        } else {
                            itemHolder.hourView.setText(String.valueOf(hourNotification.getHour()));
                        }
                    }
                    itemHolder.hourView.getBackground().clearColorFilter();
                } else {
                    itemHolder.hourView.setText("");
                    // The model's stored colour is mapped to a ColorOption through find, whose app
                    // colour resource then tints the background.
                    itemHolder.hourView.getBackground().setColorFilter(ColorHelper.getColor(mContext, ColorOption.find(model.getBaseFeatureModel().getColor()).getAppColorResId()), PorterDuff.Mode.SRC_ATOP);
                }
                itemHolder.setEnabled(true);
                return;
        }
    }

    public int getItemCount() {
        // Returns 0 before setItems has been called, so the list is empty rather than failing.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * The enabled argument is passed in by the caller, which gives it the adapter flag.
     */
    private void bindEmptyView(EmptyViewHolder holder, int placeholderResId, boolean enabled) {
        holder.descriptionView.setAlpha(enabled ? 1.0f : 0.4f);
        holder.descriptionView.setText(ResourceHelper.getString(this.mContext, placeholderResId));
    }

    /**
     * Stores the reference without copying it or notifying the RecyclerView; the caller must
     * refresh the view.
     */
    void setItems(List<Object> items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView addButton;
        TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.addButton = (TextView) itemView.findViewById(R.id.add);
            // The position is read when the click happens, so it reflects the holder's current
            // place in the list. The cast holds because TitleViewHolder is only created for
            // NotificationType entries.
            this.addButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdapter.this.listener != null) {
                        NotificationListAdapter.this.listener.onAddClicked((NotificationType) NotificationListAdapter.this.items.get(TitleViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.description);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView hourView;
        View itemView;
        TextView titleView;

        class ItemClickListener implements View.OnClickListener {
            ItemClickListener() {
            }

            public void onClick(View v) {
                if (NotificationListAdapter.this.listener != null) {
                    // The cast holds because ItemViewHolder is only created for view type 3, the
                    // non-NotificationType entries.
                    NotificationListAdapter.this.listener.onItemClicked((WrapperBaseFeatureModel) NotificationListAdapter.this.items.get(ItemViewHolder.this.getAdapterPosition()));
                }
            }
        }

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            this.hourView = (TextView) itemView.findViewById(R.id.hour_view);
            this.titleView = (TextView) itemView.findViewById(R.id.title_view);
            this.itemView.setOnClickListener(new ItemClickListener());
        }

        void setEnabled(boolean enabled) {
            this.itemView.setEnabled(enabled);
            // Uses the same 1.0 and 0.4 alpha pair as the headers and empty views.
            this.itemView.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }
}
