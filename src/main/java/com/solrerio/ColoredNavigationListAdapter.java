/*
 * Fills a navigation drawer list with one row per menu item and sizes the rows so that together
 * they fill the list's height. getView reuses rows through a view holder. It uses the item's
 * feature value as an index into two resource arrays to pick an icon and a background color, then
 * adds text for the feature: the signed-in user's name and picture, a device status line, or the
 * item's own sub-name. The item list, inflater, activity and drawer layout are fields of the
 * parent adapter, which this class fills in or replaces.
 */
package com.solrerio;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.view.CustomDrawerLayout;

import java.util.List;

public class ColoredNavigationListAdapter extends NavigationListAdapter {
    static final String TAG = ColoredNavigationListAdapter.class.getName();

    public ColoredNavigationListAdapter(Activity activity, List<CustomListItemModel> items) {
        super(activity, items);
        try {
            // Parses the number_limit string resource as a float. If it doesn't parse, the error
            // is logged at debug level and numberLimit keeps the value it already had.
            this.numberLimit = Float.parseFloat(activity.getResources().getString(R.string.number_limit_item_navigation_list));
        } catch (Exception ex) {
            MFLogger.d(TAG, ex.toString());
        }
    }

    @Override
    public void setItems(List<CustomListItemModel> items) {
        // The list reference is replaced without a copy, so later changes to the caller's list
        // show on the next redraw. notifyDataSetChanged makes the list bind every visible row
        // again.
        this.items = items;
        notifyDataSetChanged();
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        NavigationViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.navigation_list_item_custom, null);
            viewHolder = new NavigationViewHolder();
            viewHolder.container = convertView.findViewById(R.id.rl_custom_list_item);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_navigation_list_item_name);
            viewHolder.subText = (TextView) convertView.findViewById(R.id.tv_sub_navigation_list_item_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_ic_navigation_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NavigationViewHolder) convertView.getTag();
        }
        viewHolder.position = i;
        // The item name is set first so every row has a title. The profile case below may
        // overwrite it.
        viewHolder.nameText.setText(this.items.get(i).getName());
        // The parent is cast to ListView, so this adapter works only inside a ListView.
        ListView listView = (ListView) parent;
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // A row inflated with a null parent has no layout params, so list params are created
        // before the height is set.
        if (params == null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }
        // Share the list height evenly between the items, minus the dividers
        if (this.items.size() > 0) {
            // The list height is divided by the item count in integer math, then each row gives up
            // its share of the dividers, rounded up. For a 1000 px list with 6 items and 2 px
            // dividers: 1000/6 = 166 and ceil(2*5/6) = 2, so each row is 164 px. The rows and
            // dividers then take 994 px, which stays within the list.
            params.height = (int) (((double) (listView.getHeight() / this.items.size())) - Math.ceil((((double) listView.getDividerHeight()) * ((double) (this.items.size() - 1))) / ((double) this.items.size())));
        }
        convertView.setLayoutParams(params);
        CustomListItemModel item = this.items.get(i);
        // The feature value indexes both resource arrays, so their entries must be in the same
        // order as the feature values.
        setItemIcon(viewHolder.iconView, item.getFeature().getValue());
        setItemBackground(convertView, item.getFeature().getValue());
        switch (item.getFeature()) {
            case USER_PROFILE:
                // The locally stored picture path is tried first, then the picture in the user
                // record, and last a picture generated from a name.
                String imagePath = ProfileHelper.getProfilePicturePath();
                MFUser currentUser = MFProfile.getInstance().getCurrentUser();
                if (currentUser != null) {
                    String name = currentUser.getFirstName() + " " + currentUser.getLastName();
                    // Empty first and last names join into a single space, and that is the case
                    // that falls back to the email.
                    if (name.equals(" ")) {
                        name = currentUser.getEmail();
                    }
                    viewHolder.nameText.setText(name);
                    viewHolder.subText.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = currentUser.getProfilePicture();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        ProfileHelper.loadProfilePicture(this.activity, imagePath, viewHolder.iconView);
                        // Leaving the switch here skips the generated name picture below.
                        break;
                    }
                    ProfileHelper.loadNamePicture(this.activity, AmPmSpanHelper.getPictureName(), R.color.setting_picture_name_color, R.dimen.text_size_picture_name_default, R.string.settings_picture_font_name, R.dimen.setting_profile_picture_size_default, R.color.setting_picture_name_color_background, viewHolder.iconView);
                    break;
                }
                break;
            case MY_DEVICES:
                // Each branch sets the sub-text visibility explicitly, because a reused row may
                // come from a branch that hid it.
                viewHolder.subText.setVisibility(View.VISIBLE);
                viewHolder.subText.setText(getStatusDevice());
                break;
            case COUNTDOWN:
            case NOTIFICATIONS:
            case ALARM:
                viewHolder.subText.setVisibility(View.VISIBLE);
                viewHolder.subText.setText(item.getSubName());
                break;
            case SECOND_TIMEZONE:
                viewHolder.subText.setVisibility(View.GONE);
                break;
            default:
                viewHolder.subText.setVisibility(View.GONE);
                break;
        }
        bindClickListener(viewHolder);
        return convertView;
    }

    private void setItemBackground(View convertView, int resourceId) {
        TypedArray colors = this.activity.getResources().obtainTypedArray(R.array.menu_left_color);
        // The array is indexed by feature value. -1 is the default returned when that entry has no
        // value, and then the background is left unchanged. The array is recycled right after the
        // read.
        int color = colors.getColor(resourceId, -1);
        colors.recycle();
        if (color != -1) {
            convertView.setBackgroundColor(color);
        }
    }

    private void setItemIcon(ImageView iconView, int resourceId) {
        Resources resources = this.activity.getResources();
        try {
            // An entry with no drawable leaves the icon unchanged. A NotFoundException is caught
            // and has the same effect.
            TypedArray icons = resources.obtainTypedArray(R.array.menu_left_icon);
            Drawable drawable = icons.getDrawable(resourceId);
            icons.recycle();
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    public void setDrawerLayout(CustomDrawerLayout drawerLayout) {
        // Only stores the drawer layout in the inherited field.
        this.drawerLayout = drawerLayout;
    }
}
