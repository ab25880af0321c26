/*
 * Drives the main link screen. It shows which feature each device button and tap gesture runs for
 * the active device, lists saved and featured favorite sets under two switchable tabs, and offers
 * a save-to-favorites control, passing every user action to a MappingContract presenter. The
 * presenter answers through view methods such as displayMappingSet, showSavedFavorites and
 * refreshDoubleTapMapping. onResume and onPause start and stop it, so setPresenter must come
 * before the fragment resumes. The fields featuredTabShown and noSavedFavorites are shared by
 * switchTab and showSavedFavorites to decide which list, placeholder and edit link are visible.
 * Add and edit screens are started for a result, which comes back to the presenter through
 * onActivityResult.
 */
package com.portfolio.platform.ui.linkslim.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrerio.AlertDialogFragment;
import com.solrerio.AnalyticsEvents;
import com.solrerio.AppInfoHelper;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.ColorHelper;
import com.solrerio.FeaturedFavoritesAdapter;
import com.solrerio.MappingContract;
import com.solrerio.MappingHelper;
import com.solrerio.ResourceHelper;
import com.solrerio.SavedFavoritesAdapter;
import com.solrerio.UrlConstants;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.linkslim.add.AddFavoriteSlimActivity;
import com.portfolio.platform.activity.linkslim.edit.LinkSlimEditFavoriteSetupActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.view.ButtonFeatureView;
import com.portfolio.platform.view.SingleLineTextView;

import java.util.List;
import java.util.Locale;

/**
 * The LinkSlimMainFragment display main fragment for device mapping
 */
public class LinkSlimMainFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MappingContract.View, FeaturedFavoritesAdapter.FeaturedFavoritesListener,
        SavedFavoritesAdapter.SavedFavoritesListener, ButtonFeatureView.ButtonFeatureListener {
    // Tag
    public static final String TAG = LinkSlimMainFragment.class.getSimpleName();

    // UI
    @BindView(R.id.rv_saved_favorites)
    protected
    RecyclerView rvSavedFavorites;
    @BindView(R.id.rv_featured_favorites)
    protected
    RecyclerView rvFeaturedFavorites;
    @BindView(R.id.tv_save_to_favorites)
    protected
    TextView tvSaveFavor;
    @BindView(R.id.iv_save_to_favorites_star)
    protected
    ImageView ivSaveFavor;
    @BindView(R.id.rl_mapping_watch)
    protected
    RelativeLayout rlMappingWatch;
    @BindView(R.id.rl_mapping_tracker)
    protected
    RelativeLayout rlMappingTracker;
    @BindView(R.id.tv_edit_favorite)
    protected
    TextView tvEdit;
    @BindView(R.id.iv_device)
    protected
    ImageView ivDevice;
    @BindView(R.id.tv_favorite_set_name)
    protected
    TextView tvFavoriteSetName;
    @BindView(R.id.tv_no_favorite_content)
    protected
    TextView tvNoFavoriteContent;
    @BindView(R.id.saved)
    protected
    TextView saved;
    @BindView(R.id.feature)
    protected
    TextView feature;

    @BindView(R.id.tv_browse_devices)
    protected
    TextView tvShopDevices;

    @BindView(R.id.btn_reset_to_default_setup)
    protected
    RelativeLayout rlResetDefault;
    @BindView(R.id.tv_reset_to_default_setup)
    protected
    SingleLineTextView tvResetDefault;

    @BindView(R.id.btn_top_button)
    protected
    ButtonFeatureView btnTopButton;

    @BindView(R.id.btn_middle_button)
    protected
    ButtonFeatureView btnMiddleButton;

    @BindView(R.id.btn_bottom_button)
    protected
    ButtonFeatureView btnBottomButton;

    @BindView(R.id.btn_double)
    protected
    ButtonFeatureView btnDouble;

    @BindView(R.id.btn_tripple)
    protected
    ButtonFeatureView btnTripple;

    @BindView(R.id.nsv_main_link_container)
    protected
    NestedScrollView mainLinkContainer;

    @BindView(R.id.ll_no_devices_link_container)
    protected
    LinearLayout noDeviceContainer;

    /**
     * Written by showSavedFavorites and read by switchTab. It is false until the first list
     * arrives, so the saved tab hides the empty placeholder until then.
     */
    private boolean noSavedFavorites;

    // Adapter
    protected SavedFavoritesAdapter savedAdapter;
    protected FeaturedFavoritesAdapter featuredAdapter;

    // Presenter
    protected MappingContract.Presenter presenter;

    /**
     * True while the featured tab is selected. Only switchTab writes it, and showSavedFavorites
     * reads it so a late saved list does not show over the featured tab.
     */
    private boolean featuredTabShown;

    /**
     * The theme's colours of the switch labels, kept for the half that is on; the white half that
     * is off takes a dark label.
     */
    private ColorStateList tabTextColors;

    /**
     * Instantiates a new link main fragment.
     */
    public LinkSlimMainFragment() {
    }

    public static LinkSlimMainFragment newInstance() {
        LinkSlimMainFragment fragment = new LinkSlimMainFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The dashboard's link tab is dark, so the page takes the dark theme there.
        if (getActivity() instanceof DashboardActivity) {
            layoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.ThemeOverlay_Link_Dark));
        }
        View view = layoutInflater.inflate(R.layout.fragment_linkslim_main, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupAdapters also selects the saved tab, so both adapters exist before any list data
        // can arrive.
        setupAdapters();

        setupListeners();
    }

    private void setupAdapters() {
        // Setup for saved favorites
        savedAdapter = new SavedFavoritesAdapter(getContext(), this);
        rvSavedFavorites.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSavedFavorites.setAdapter(savedAdapter);

        // Setup for featured favorites
        featuredAdapter = new FeaturedFavoritesAdapter(getContext(), this);
        rvFeaturedFavorites.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFeaturedFavorites.setAdapter(featuredAdapter);

        // Default show saved type
        tabTextColors = saved.getTextColors();
        // The label colours were read just above, before this first call repaints the saved label
        // with the on-state colours. Read afterwards, they would already be overwritten. The saved
        // branch of switchTab makes no presenter call, so this call does not depend on the
        // presenter.
        switchTab(true);
    }

    private void setupListeners() {
        // The five buttons report gesture and name events back to this fragment as their listener.
        btnTopButton.setListener(this);
        btnMiddleButton.setListener(this);
        btnBottomButton.setListener(this);
        btnDouble.setListener(this);
        btnTripple.setListener(this);


        tvEdit.setOnClickListener(this);
        // This listener is only the starting state; updateSaveFavorite later removes it for a
        // custom set that is already saved and puts it back otherwise.
        tvSaveFavor.setOnClickListener(this);

        tvShopDevices.setOnClickListener(this);

        rlResetDefault.setOnClickListener(this);

        feature.setOnClickListener(this);
        saved.setOnClickListener(this);
    }

    @Override
    public void showSavedFavorites(List<FavoriteMappingSet> favorites) {
        // A null list counts as empty. For example, an empty list while the saved tab is shown
        // hides the saved list and the edit link and shows the no-favorites text.
        noSavedFavorites = favorites == null || favorites.size() == 0;

        // The saved list is shown only when it has items and the featured list is not the one on
        // screen.
        rvSavedFavorites.setVisibility(noSavedFavorites || rvFeaturedFavorites.getVisibility() == View.VISIBLE ? View.GONE :
                View.VISIBLE);
        tvNoFavoriteContent.setVisibility(noSavedFavorites && !featuredTabShown ? View.VISIBLE : View.GONE);

        savedAdapter.setData(favorites);
        tvEdit.setVisibility(noSavedFavorites || featuredTabShown ? View.GONE : View.VISIBLE);
        // Disabling as well as hiding keeps the edit link inert even if switchTab later makes it
        // visible while the list is empty.
        tvEdit.setEnabled(!noSavedFavorites);
    }

    @Override
    public void displayMappingSet
            (FavoriteMappingSet mappingSet, MFDeviceFamily deviceFamily, boolean isSaved) {
        PortfolioApp.postEvent(new AnalyticsEvents.FavoriteSetViewedEvent());

        List<Mapping> mappingList = mappingSet.getMappingList();

        // SAM and SAM_SLIM families show the watch layout and RMM shows the tracker layout. Any
        // other family leaves both layouts as they were.
        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
            case DEVICE_FAMILY_SAM_SLIM:
                rlMappingWatch.setVisibility(View.VISIBLE);
                rlMappingTracker.setVisibility(View.GONE);
                break;

            case DEVICE_FAMILY_RMM:
                rlMappingWatch.setVisibility(View.GONE);
                rlMappingTracker.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // binding default mapping to UI view
        List<PusherConfiguration> listDefaultData = DeviceHelper.getDefaultConfigurations(deviceFamily);
        // Defaults are applied first and lock every button they cover, so any gesture the current
        // set does not map keeps its locked default feature. setGesture must come before
        // bindFeatureToButton, which skips a button that has no gesture.
        if (!listDefaultData.isEmpty()) {
            for (PusherConfiguration configuration : listDefaultData) {
                FeatureLink featureLink = configuration.getFeatureSlim();
                switch (configuration.getPusher()) {
                    case TOP_PUSHER:
                        btnTopButton.setLocked(true);
                        btnTopButton.setGesture(Gesture.SAM_BT1_PRESSED);
                        bindFeatureToButton(btnTopButton, featureLink);
                        break;
                    case MID_PUSHER:
                        btnMiddleButton.setLocked(true);
                        btnMiddleButton.setGesture(Gesture.SAM_BT2_PRESSED);
                        bindFeatureToButton(btnMiddleButton, featureLink);
                        break;
                    case BOTTOM_PUSHER:
                        btnBottomButton.setLocked(true);
                        btnBottomButton.setGesture(Gesture.SAM_BT3_PRESSED);
                        bindFeatureToButton(btnBottomButton, featureLink);
                        break;
                    case DOUBLE_TAP:
                        btnDouble.setLocked(true);
                        btnDouble.setGesture(Gesture.DOUBLE_PRESS);
                        bindFeatureToButton(btnDouble, featureLink);
                        break;
                    case TRIPLE_TAP:
                        btnTripple.setLocked(true);
                        btnTripple.setGesture(Gesture.TRIPLE_PRESS);
                        bindFeatureToButton(btnTripple, featureLink);
                        break;
                }
            }
        }

        // binding current mapping set to UI view
        if (!mappingList.isEmpty()) {
            for (Mapping mapping : mappingList) {
                FeatureLink featureLink = FeatureLink.getFeatureLinkByAction(deviceFamily, mapping.getAction());
                if (featureLink != null) {
                    ButtonFeatureView button = findButtonForGesture(mapping);
                    if (button != null) {
                        button.setLocked(false);
                        button.setGesture(mapping.getGesture());
                        bindFeatureToButton(button, featureLink);
                    }
                }
            }
        }

        tvFavoriteSetName.setText(mappingSet.getName());

        // isSaved matters only for custom sets; featured and default sets always offer saving.
        updateSaveFavorite(mappingSet.getType(), isSaved);

        // RMM gets the tracker image and every other family the watch image, including families
        // the layout switch above ignored.
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM) {
            ivDevice.setImageResource(R.drawable.icon_slim_tracker_device_image);
        } else {
            ivDevice.setImageResource(R.drawable.icon_slim_watch_device_image);
        }
    }

    private ButtonFeatureView findButtonForGesture(Mapping mapping) {
        return findButtonForGesture(mapping.getGesture(), btnTopButton, btnMiddleButton, btnBottomButton, btnDouble, btnTripple);
    }

    /**
     * The pressed and single-press variants of each SAM button share one view. Any gesture not
     * listed returns null, which callers treat as no matching button.
     */
    public static ButtonFeatureView findButtonForGesture(Gesture gesture, ButtonFeatureView btnTopButton, ButtonFeatureView btnMiddleButton,
                                                         ButtonFeatureView btnBottomButton, ButtonFeatureView btnDouble, ButtonFeatureView btnTripple) {
        ButtonFeatureView buttonFeatureView = null;
        switch (gesture) {
            case TRIPLE_PRESS:
                buttonFeatureView = btnTripple;
                break;
            case DOUBLE_PRESS:
                buttonFeatureView = btnDouble;
                break;
            case SAM_BT1_PRESSED:
            case SAM_BT1_SINGLE_PRESS:
                buttonFeatureView = btnTopButton;
                break;
            case SAM_BT2_PRESSED:
            case SAM_BT2_SINGLE_PRESS:
                buttonFeatureView = btnMiddleButton;
                break;
            case SAM_BT3_PRESSED:
            case SAM_BT3_SINGLE_PRESS:
                buttonFeatureView = btnBottomButton;
                break;
        }
        return buttonFeatureView;
    }

    private void bindFeatureToButton(ButtonFeatureView button, FeatureLink featureLink) {
        // Does nothing for a null button or one whose gesture is not set yet. featureLink must not
        // be null, because its name is read first.
        if (button != null && button.getGesture() != null) {
            button.setName(featureLink.getName());
            // LOCKED shows its active image and TOGGLE its thumb as the sub icon, with the main
            // icon hidden. Every other feature clears the sub icon with 0 and shows the main icon.
            if (featureLink == FeatureLink.LOCKED) {
                button.setVisibilityIcon(View.GONE);
                button.setSubIcon(featureLink.getImageActive());
                button.setVisibilitySubIconTemp(View.GONE);
            } else if (featureLink == FeatureLink.TOGGLE) {
                button.setVisibilityIcon(View.GONE);
                button.setVisibilitySubIconTemp(View.GONE);
                button.setSubIcon(featureLink.getThumb());
            } else {
                button.setSubIcon(0);
                button.setVisibilityIcon(View.VISIBLE);
                button.setVisibilitySubIconTemp(View.GONE);
            }

            // The gesture decides the icon and description. A double press shows step progress:
            // with 4200 current steps and a 10000 goal, the text is "4200/10000" followed by the
            // steps word. A triple press shows a fixed label. Every other gesture uses the
            // feature's active image and leaves the description unchanged.
            switch (button.getGesture()) {
                case DOUBLE_PRESS:
                    button.setDescription(presenter.getCurrentSteps() + "/" + presenter.getStepGoal()
                            + " " + ResourceHelper.getString(PortfolioApp.getInstance(), R.string.steps));
                    button.setIcon(R.drawable.double_tap_icon);
                    break;
                case TRIPLE_PRESS:
                    button.setDescription(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.triple_tap));
                    button.setIcon(R.drawable.triple_tap_icon);
                    break;
                default:
                    button.setIcon(featureLink.getImageActive());
                    break;
            }
        }
    }

    @Override
    public void saveMapping(Mapping mapping, String mappingSetId) {
        // The host activity must hand out a MappingHelper, or this cast throws.
        if (getActivity() != null) {
            ((MappingHelper.Host) getActivity()).getMappingHelper().setMapping(mapping, mappingSetId);
        }
    }

    @Override
    public void openAddFavorite(FavoriteMappingSet mappingSet, String buttonFeatureName) {
        // The outcome comes back through onActivityResult under request code 1997.
        AddFavoriteSlimActivity.startForResult(this, mappingSet, buttonFeatureName, false,
                1997);
    }

    @Override
    public void showFeaturedFavorites(List<FavoriteMappingSet> favorites) {
        featuredAdapter.setData(favorites);
    }

    @Override
    public void openEditFavorite(String displayName) {
        // Uses the same request code as openAddFavorite, so both screens report back through the
        // same branch of onActivityResult.
        LinkSlimEditFavoriteSetupActivity.startForResult(this, displayName, 1997);
    }

    @Override
    public void setFavoriteSaved(boolean isSaved) {
    }

    @Override
    public void showLockedFeatureError() {
        // The family comes from the active device's serial, not from the displayed set. RMM gets
        // one description and every other family the watch wording.
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());

        String description;
        switch (deviceFamily) {
            case DEVICE_FAMILY_RMM:
                description = ResourceHelper.getString(getContext(), R.string
                        .feature_cannot_change_description);
                break;
            default:
                description = ResourceHelper.getString(getContext(), R.string
                        .feature_cannot_change_description_watch);
                break;
        }

        new AlertDialogFragment.Builder(R.layout.feature_cannot_change_fragment)
                .addButton(R.id.tv_ok)
                .setText(R.id.tv_description, description)
                .show(getChildFragmentManager(), "ERROR_LOCKED_FEATURE");
    }

    @Override
    public void showSetMappingError() {
        // Both the close icon and the continue button just dismiss the dialog.
        new AlertDialogFragment.Builder(R.layout.fragment_error_set_mapping)
                .addButton(R.id.iv_close)
                .addButton(R.id.bt_continue)
                .show(getChildFragmentManager(), "ERROR_SET_MAPPINGS");
    }

    @Override
    public void refreshSavedFavorites() {
        // Redraws the saved list from the adapter's current data without handing it a new list.
        savedAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDoubleTapMapping(MFDeviceFamily deviceFamily, int totalSteps) {
        MFLogger.d(TAG, "updateStepsGoal()");

        List<PusherConfiguration> listDefaultData = DeviceHelper.getDefaultConfigurations(deviceFamily);

        // Only the RMM family redraws the double-tap button. Binding rebuilds its step text from
        // presenter.getCurrentSteps and getStepGoal, so those must already hold the new values.
        // The loop stops at the first DOUBLE_TAP entry.
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM) {
            if (!listDefaultData.isEmpty()) {
                for (PusherConfiguration configuration : listDefaultData) {
                    FeatureLink featureLink = configuration.getFeatureSlim();
                    if (configuration.getPusher() == PusherConfiguration.Pusher.DOUBLE_TAP) {
                        btnDouble.setLocked(true);
                        btnDouble.setGesture(Gesture.DOUBLE_PRESS);
                        bindFeatureToButton(btnDouble, featureLink);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSetupStarted() {
        FragmentActivity activity = getActivity();
        // A host that is not a BaseActivity shows no progress indicator; onSetupFinished applies
        // the same check to hide it.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    @Override
    public void onSetupFinished() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    /**
     * Updates the save-to-favorites label, star icon and click handling. A custom set that is
     * already saved shows the saved state and ignores clicks; other sets can be saved.
     *
     * @param mappingSetType    type of the displayed mapping set
     * @param isFavoriteIsSaved whether the displayed custom set is already saved
     */
    public void updateSaveFavorite(FavoriteMappingSet.MappingSetType mappingSetType, boolean isFavoriteIsSaved) {
        // Featured and default sets ignore isFavoriteIsSaved and always offer saving.
        if (mappingSetType == FavoriteMappingSet.MappingSetType.FEATURE || mappingSetType == FavoriteMappingSet
                .MappingSetType.DEFAULT) {
            tvSaveFavor.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string
                    .save_to_favorite_mapping_list));
            tvSaveFavor.setOnClickListener(this);
            ivSaveFavor.setImageResource(R.drawable.ic_custom_save_star);
        } else {
            //UPDATE SAVE ICON
            if (isFavoriteIsSaved) {
                tvSaveFavor.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string
                        .saved_to_favorite_mapping_list));
                // Removing the listener, not just changing the label, stops a saved set from being
                // saved twice. The other branches restore the listener, because the same view is
                // reused for each set shown.
                tvSaveFavor.setOnClickListener(null);
                ivSaveFavor.setImageResource(R.drawable.ic_custom_saved_star);
            } else {
                tvSaveFavor.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string
                        .save_to_favorite_mapping_list));
                tvSaveFavor.setOnClickListener(this);
                ivSaveFavor.setImageResource(R.drawable.ic_custom_save_star);
            }
        }
    }

    @Override
    public void setPresenter(MappingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGestureChecked(boolean isLockedFeature, String featureName, Mapping mapping, Gesture gesture, String action) {
        if (getActivity() != null) {
            // A locked feature never reaches the presenter; the user sees the locked-feature
            // dialog instead. A detached fragment ignores the event entirely.
            if (!isLockedFeature) {
                presenter.onGestureSelected(gesture);
            } else {
                showLockedFeatureError();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_to_favorites:
                presenter.saveToFavorites();
                break;

            case R.id.feature:
                switchTab(false);
                break;

            case R.id.saved:
                switchTab(true);
                break;

            case R.id.tv_edit_favorite:
                presenter.editFavorites();
                break;

            case R.id.tv_browse_devices:
                if (getActivity() != null) {
                    // Locale.US stops the format call from localizing the URL parts. The URL is
                    // built from the app's locale code and the active device serial.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(Locale.US,
                                    UrlConstants.BROWSE_DEVICES_URL_FORMAT,
                                    AppInfoHelper.getLocaleCode(getActivity()),
                                    PortfolioApp.getInstance().getActiveDeviceSerial()))));
                }
                break;

            case R.id.btn_reset_to_default_setup:
                presenter.resetToDefault();
                break;
            default: break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switchTab(isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // isEmpty treats both null and an empty serial as no active device, so the page shows the
        // no-device panel instead of the mapping content.
        if (TextUtils.isEmpty(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            mainLinkContainer.setVisibility(View.GONE);
            noDeviceContainer.setVisibility(View.VISIBLE);
        } else {
            mainLinkContainer.setVisibility(View.VISIBLE);
            noDeviceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeatureNameChanged(String name) {
        presenter.applyMappingSet(name);
    }

    @Override
    public void onSetNameChanged(String name) {
        presenter.updateSetName(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean hasChange;
        switch (requestCode) {
            case 1996:
            case 1997:
            case 1998:
                // All three request codes are handled the same way. A missing data intent counts
                // as no change; any other code goes to the base class.
                hasChange = data != null && data.getBooleanExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY",
                        false);
                presenter.onAddOrEditResult(hasChange);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onMappingSetNameChanged(String name) {
        presenter.applyMappingSet(name);

    }

    /**
     * Keeps the two tabs mutually exclusive: one list visible, the matching tab background "on"
     * and the other "off". The edit link, reset button and placeholder appear only under the saved
     * tab.
     */
    private void switchTab(boolean isShowSaved) {
        featuredTabShown = !isShowSaved;
        if (featuredTabShown) {
            rvFeaturedFavorites.setVisibility(View.VISIBLE);
            rvSavedFavorites.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            rlResetDefault.setVisibility(View.GONE);
            tvNoFavoriteContent.setVisibility(View.GONE);
            // The featured list is requested again from the presenter each time its tab is chosen.
            presenter.loadFeaturedFavorites();
            feature.setBackground(ColorHelper.getDrawable(getContext(), R.drawable.bg_link_main_feature_on));
            saved.setBackground(ColorHelper.getDrawable(getContext(), R.drawable.bg_link_main_saved_off));
            feature.setTextColor(tabTextColors);
            saved.setTextColor(ColorHelper.getColor(getContext(), R.color.link_tab_off_text));
        } else {
            rvFeaturedFavorites.setVisibility(View.GONE);
            rvSavedFavorites.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            // The edit link is made visible here even when the list is empty, but it stays
            // disabled until showSavedFavorites reports items.
            tvEdit.setEnabled(!noSavedFavorites);
            rlResetDefault.setVisibility(View.VISIBLE);
            tvNoFavoriteContent.setVisibility(noSavedFavorites ?
                    View.VISIBLE : View.GONE);
            feature.setBackground(ColorHelper.getDrawable(getContext(), R.drawable.bg_link_main_feature_off));
            saved.setBackground(ColorHelper.getDrawable(getContext(), R.drawable.bg_link_main_saved_on));
            feature.setTextColor(ColorHelper.getColor(getContext(), R.color.link_tab_off_text));
            saved.setTextColor(tabTextColors);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter started in onResume, so it does not work for a fragment that is no
        // longer in the foreground.
        presenter.stop();
    }

}
