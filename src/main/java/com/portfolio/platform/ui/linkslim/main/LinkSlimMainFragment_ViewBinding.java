/*
 * Connects LinkSlimMainFragment's view fields to the inflated layout. The constructor looks up
 * each of 22 views by id in the source view, checks its type and stores it in the matching field
 * of the target. unbind sets the same 22 fields to null and then drops the target. A field added
 * to the fragment needs a lookup in the constructor and a matching null line in unbind.
 */
package com.portfolio.platform.ui.linkslim.main;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.ButtonFeatureView;
import com.portfolio.platform.view.SingleLineTextView;

/**
 * Binds LinkSlimMainFragment's views by id from the inflated source view. Its clicks are set in
 * the fragment's own code.
 */
public class LinkSlimMainFragment_ViewBinding<T extends LinkSlimMainFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value marks the bindings as
     * cleared.
     */
    protected T target;

    public LinkSlimMainFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from the source view or when the
        // view found has another type. The quoted field name appears in that error.
        target.rvSavedFavorites = Utils.findRequiredViewAsType(source, R.id.rv_saved_favorites, "field 'rvSavedFavorites'", RecyclerView.class);
        target.rvFeaturedFavorites = Utils.findRequiredViewAsType(source, R.id.rv_featured_favorites, "field 'rvFeaturedFavorites'", RecyclerView.class);
        target.tvSaveFavor = Utils.findRequiredViewAsType(source, R.id.tv_save_to_favorites, "field 'tvSaveFavor'", TextView.class);
        target.ivSaveFavor = Utils.findRequiredViewAsType(source, R.id.iv_save_to_favorites_star, "field 'ivSaveFavor'", ImageView.class);
        target.rlMappingWatch = Utils.findRequiredViewAsType(source, R.id.rl_mapping_watch, "field 'rlMappingWatch'", RelativeLayout.class);
        target.rlMappingTracker = Utils.findRequiredViewAsType(source, R.id.rl_mapping_tracker, "field 'rlMappingTracker'", RelativeLayout.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit_favorite, "field 'tvEdit'", TextView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
        target.tvFavoriteSetName = Utils.findRequiredViewAsType(source, R.id.tv_favorite_set_name, "field 'tvFavoriteSetName'", TextView.class);
        target.tvNoFavoriteContent = Utils.findRequiredViewAsType(source, R.id.tv_no_favorite_content, "field 'tvNoFavoriteContent'", TextView.class);
        target.saved = Utils.findRequiredViewAsType(source, R.id.saved, "field 'saved'", TextView.class);
        target.feature = Utils.findRequiredViewAsType(source, R.id.feature, "field 'feature'", TextView.class);
        target.tvShopDevices = Utils.findRequiredViewAsType(source, R.id.tv_browse_devices, "field 'tvShopDevices'", TextView.class);
        // The view with id btn_reset_to_default_setup must be a RelativeLayout, or the binding
        // throws.
        target.rlResetDefault = Utils.findRequiredViewAsType(source, R.id.btn_reset_to_default_setup, "field 'rlResetDefault'", RelativeLayout.class);
        // This lookup expects the custom SingleLineTextView type, not a plain TextView.
        target.tvResetDefault = Utils.findRequiredViewAsType(source, R.id.tv_reset_to_default_setup, "field 'tvResetDefault'", SingleLineTextView.class);
        // The five ButtonFeatureView fields, from top through tripple, must each be that custom
        // view type in the layout.
        target.btnTopButton = Utils.findRequiredViewAsType(source, R.id.btn_top_button, "field 'btnTopButton'", ButtonFeatureView.class);
        target.btnMiddleButton = Utils.findRequiredViewAsType(source, R.id.btn_middle_button, "field 'btnMiddleButton'", ButtonFeatureView.class);
        target.btnBottomButton = Utils.findRequiredViewAsType(source, R.id.btn_bottom_button, "field 'btnBottomButton'", ButtonFeatureView.class);
        target.btnDouble = Utils.findRequiredViewAsType(source, R.id.btn_double, "field 'btnDouble'", ButtonFeatureView.class);
        target.btnTripple = Utils.findRequiredViewAsType(source, R.id.btn_tripple, "field 'btnTripple'", ButtonFeatureView.class);
        // The two containers must be a NestedScrollView and a LinearLayout, matching the field
        // types the fragment declares.
        target.mainLinkContainer = Utils.findRequiredViewAsType(source, R.id.nsv_main_link_container, "field 'mainLinkContainer'", NestedScrollView.class);
        target.noDeviceContainer = Utils.findRequiredViewAsType(source, R.id.ll_no_devices_link_container, "field 'noDeviceContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Each field set in the constructor is cleared here, so the fragment keeps no views from a
        // layout that has been torn down.
        target.rvSavedFavorites = null;
        target.rvFeaturedFavorites = null;
        target.tvSaveFavor = null;
        target.ivSaveFavor = null;
        target.rlMappingWatch = null;
        target.rlMappingTracker = null;
        target.tvEdit = null;
        target.ivDevice = null;
        target.tvFavoriteSetName = null;
        target.tvNoFavoriteContent = null;
        target.saved = null;
        target.feature = null;
        target.tvShopDevices = null;
        target.rlResetDefault = null;
        target.tvResetDefault = null;
        target.btnTopButton = null;
        target.btnMiddleButton = null;
        target.btnBottomButton = null;
        target.btnDouble = null;
        target.btnTripple = null;
        target.mainLinkContainer = null;
        target.noDeviceContainer = null;
        // Clearing the target releases the fragment itself as well as its views.
        this.target = null;
    }
}
