/*
 * Fills a navigation drawer list with one row per CustomListItemModel, and opens the screen for a
 * row's feature when it is tapped. getView resets each recycled row to show only the feature name.
 * It then adds a picture and the user's name to the profile row, and the active device's
 * connection status to the devices row. The row position is stored in the holder. The click
 * listener from bindClickListener reads it back to find the feature, notify the NavigationCallback
 * and start the matching activity through NavigationHelper, with the drawer set by
 * setDrawerLayout. With limitItemHeight on, rows are sized so a configured number of them fill the
 * list.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.MyDevicesActivity;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.countdown.CountDownActivity;
import com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivity;
import com.portfolio.platform.activity.linkslim.onboarding.LinkSlimOnboardingActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.activity.setting.SettingsActivity;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.view.CustomDrawerLayout;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {
    static final String TAG = NavigationListAdapter.class.getSimpleName();
    /**
     * Static and reassigned by each constructor, so all instances share the inflater of the last
     * one built.
     */
    protected static LayoutInflater inflater = null;
    protected Activity activity;
    protected List<CustomListItemModel> items;
    protected CustomDrawerLayout drawerLayout;
    protected NavigationCallback listener;
    /**
     * When true, getView sizes each row from the list height instead of using the layout's own
     * height.
     */
    protected boolean limitItemHeight = false;
    protected float numberLimit = 4;

    public interface NavigationCallback {
        void onItemClicked(Boolean isHome);
    }

    /**
     * Kept as the row view's tag. position is rewritten on each bind, so a recycled row reports
     * the item it now shows.
     */
    public class NavigationViewHolder {
        protected View container;
        protected TextView nameText;
        protected TextView subText;
        protected ImageView iconView;
        int position;

        protected NavigationViewHolder() {
        }
    }

    /**
     * drawerItems must be non-null, because getCount and getView read it without a check. The
     * reference is kept, so later changes to that list show on the next redraw.
     */
    public NavigationListAdapter(Activity activity, List<CustomListItemModel> drawerItems) {
        this.activity = activity;
        this.items = drawerItems;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(NavigationCallback listener) {
        this.listener = listener;
    }

    public void setItemHeightFactor(float factor) {
    }

    public void setLimitItemHeight(boolean enabled) {
        this.limitItemHeight = enabled;
    }

    /**
     * Replaces the list and redraws. Positions already stored in holders are checked against the
     * new size when a row is clicked.
     */
    public void setItems(List<CustomListItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Positions past the end return null instead of throwing; a negative position still throws
     * from List.get.
     */
    public Object getItem(int position) {
        if (position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when items are inserted or removed
     * before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row has no layout params until the list adds it;
            // the height code below handles that.
            convertView = inflater.inflate(R.layout.navigation_list_item_custom, null);
            holder = new NavigationViewHolder();
            holder.container = convertView.findViewById(R.id.rl_custom_list_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_navigation_list_item_name);
            holder.subText = (TextView) convertView.findViewById(R.id.tv_sub_navigation_list_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_ic_navigation_item);
            convertView.setTag(holder);
        } else {
            holder = (NavigationViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.nameText.setText(this.items.get(position).getName());
        // Each bind first restores the plain look, because a recycled row may have shown the
        // profile or status layout.
        holder.nameText.setVisibility(View.VISIBLE);
        holder.subText.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        if (this.limitItemHeight) {
            // This cast requires the adapter to be attached to a ListView whenever limitItemHeight
            // is on.
            ListView listView = (ListView) parent;
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams == null) {
                // A newly inflated row has no layout params yet. Both dimensions start as
                // MATCH_PARENT, and only the height is overwritten.
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            }
            // Split the list height evenly between the configured number of items, minus their dividers
            float itemRatio = Float.parseFloat(this.activity.getResources().getString(R.string.number_limit_item_navigation_list));
            // Example: a list height of 800, a ratio of 4 and a divider of 2 give 800 / 4 - ceil(2
            // * 3 / 4) = 200 - 2 = 198. Four rows and three dividers then take 798 of the 800
            // pixels.
            layoutParams.height = (int) (listView.getHeight() / itemRatio - Math.ceil((double) listView.getDividerHeight() * (itemRatio - 1.0f) / itemRatio));
            convertView.setLayoutParams(layoutParams);
            MFLogger.d(TAG, "getView - height=" + layoutParams.height);
        }
        CustomListItemModel cardModel = this.items.get(position);
        switch (cardModel.getFeature()) {
            case USER_PROFILE:
                // The locally stored picture path is tried first. The user's own profile picture
                // is the fallback, and a picture drawn from a name is used when both are empty.
                String picturePath = ProfileHelper.getProfilePicturePath();
                MFUser user = MFProfile.getInstance().getCurrentUser();
                if (user != null) {
                    String name = user.getFirstName() + " " + user.getLastName();
                    // With both names empty, only the joining space is left, so the email is shown
                    // instead.
                    if (name.equals(" ")) {
                        name = user.getEmail();
                    }
                    // The profile row shows the icon and the user's name in subText, and hides
                    // the feature name.
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.subText.setText(name);
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.subText.setTextColor(this.activity.getResources().getColor(R.color.deepSeaBlue));
                    holder.nameText.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(picturePath)) {
                        picturePath = user.getProfilePicture();
                    }
                    if (!TextUtils.isEmpty(picturePath)) {
                        ProfileHelper.loadProfilePicture(this.activity, picturePath, holder.iconView);
                        break;
                    }
                    ProfileHelper.loadNamePicture(this.activity, AmPmSpanHelper.getPictureName(), R.color.setting_picture_name_color, R.dimen.text_size_picture_name_default, R.string.settings_picture_font_name, R.dimen.setting_profile_picture_size_default, R.color.setting_picture_name_color_background, holder.iconView);
                    break;
                }
                // With no current user, the profile row keeps the plain feature-name look.
                break;
            case MY_DEVICES:
                // The status is recomputed on each bind, so notifyDataSetChanged refreshes it.
                bindStatus(holder);
                break;
        }
        // A new listener is set on each bind and replaces the one from the row's earlier item.
        bindClickListener(holder);
        return convertView;
    }

    /**
     * The listener reads the position at click time from the clicked view's tag instead of
     * capturing it, and does nothing when that tag is null.
     */
    protected void bindClickListener(NavigationViewHolder holder) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigationViewHolder holder = (NavigationViewHolder) v.getTag();
                if (holder != null) {
                    int position = holder.position;
                    // Checked against the current list, which setItems may have shortened since
                    // the bind.
                    if (position != -1 && position < NavigationListAdapter.this.items.size()) {
                        if (NavigationListAdapter.this.listener != null) {
                            // Called with true for every valid row before its screen opens,
                            // including rows that end up opening nothing.
                            NavigationListAdapter.this.listener.onItemClicked(true);
                        }
                        CustomListItemModel.FeatureNavigation nav = NavigationListAdapter.this.items.get(position).getFeature();
                        if (nav != null) {
                            Bundle extras = new Bundle();
                            switch (nav) {
                                case USER_PROFILE:
                                    NavigationHelper.openActivity(NavigationListAdapter.this.activity, SettingProfileActivity.class, NavigationListAdapter.this.drawerLayout, null);
                                    return;
                                case SETTINGS:
                                    NavigationHelper.openActivity(NavigationListAdapter.this.activity, SettingsActivity.class, NavigationListAdapter.this.drawerLayout, null);
                                    return;
                                case NOTIFICATIONS:
                                    // Notifications and alarms are opened for the active device,
                                    // which is passed by its serial.
                                    extras.putString("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial());
                                    NavigationHelper.openActivityWithExtras(NavigationListAdapter.this.activity, NotificationsMainActivity.class, NavigationListAdapter.this.drawerLayout, null, extras);
                                    return;
                                case MY_DEVICES:
                                    NavigationHelper.openActivity(NavigationListAdapter.this.activity, MyDevicesActivity.class, NavigationListAdapter.this.drawerLayout, null);
                                    return;
                                case ALARM:
                                    extras.putString("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial());
                                    NavigationHelper.openActivityWithExtras(NavigationListAdapter.this.activity, AlarmMainActivity.class, NavigationListAdapter.this.drawerLayout, null, extras);
                                    return;
                                case SECOND_TIMEZONE:
                                    NavigationHelper.openActivity(NavigationListAdapter.this.activity, SecondTimeZoneDashboardActivity.class, NavigationListAdapter.this.drawerLayout, null);
                                    return;
                                case COUNTDOWN:
                                    NavigationHelper.openActivity(NavigationListAdapter.this.activity, CountDownActivity.class, NavigationListAdapter.this.drawerLayout, null);
                                    return;
                                case LINK:
                                    String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
                                    // With no active device, the link row opens nothing, though
                                    // the listener has already been notified.
                                    if (!TextUtils.isEmpty(serial)) {
                                        extras.putString("SERIAL", serial);
                                        if (LinkSlimHelper.isOnboardingShown(PortfolioApp.getInstance())) {
                                            NavigationHelper.openActivityWithExtras(NavigationListAdapter.this.activity, LinkSlimMainActivity.class, NavigationListAdapter.this.drawerLayout, null, extras);
                                            return;
                                        }
                                        // Records that onboarding was shown before opening it; the
                                        // isOnboardingShown check above chooses between the main
                                        // screen and the onboarding screen.
                                        LinkSlimHelper.setOnboardingShown(PortfolioApp.getInstance(), true);
                                        NavigationHelper.openActivityWithExtras(NavigationListAdapter.this.activity, LinkSlimOnboardingActivity.class, NavigationListAdapter.this.drawerLayout, null, extras);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the status line under the name; unlike the profile row, the name stays visible.
     */
    protected void bindStatus(NavigationViewHolder holder) {
        holder.subText.setVisibility(View.VISIBLE);
        holder.subText.setTextColor(this.activity.getResources().getColor(R.color.cerulean));
        holder.subText.setText(getStatusDevice());
    }

    public void setDrawerLayout(CustomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Picks one of three texts. A connected device gives the connected text formatted with the
     * device name, and a disconnected one gives the disconnected text. With no active serial or no
     * paired device, it gives the none-paired text.
     */
    protected String getStatusDevice() {
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        MFLogger.d(TAG, "getStatusDevice - serial=" + serial);
        if (!TextUtils.isEmpty(serial) && DeviceHelper.getInstance().getPairedDevices().size() != 0) {
            MFLogger.d(TAG, String.valueOf(DeviceHelper.getInstance().isDeviceConnected(serial)));
            return DeviceHelper.getInstance().isDeviceConnected(serial) ? String.format(ResourceHelper.getString(this.activity, R.string.device_connected), DeviceHelper.getDeviceName(serial)) : ResourceHelper.getString(this.activity, R.string.device_disconnected);
        } else {
            return ResourceHelper.getString(this.activity, R.string.none_paired);
        }
    }
}
