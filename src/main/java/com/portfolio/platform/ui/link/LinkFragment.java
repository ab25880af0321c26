/*
 * Lets the user choose what a device's button triggers: ring the phone, control music, take a
 * photo or track a goal. The fragment is the view side of LinkContract. Its presenter is injected,
 * started on every resume and stopped on every pause, and it pushes state back through the setter
 * and show methods. Taps on rows, on the link switch and in chooser dialogs go to the presenter.
 * Alert dialog results arrive in onDialogFragmentResult, keyed by the tag each dialog was shown
 * under. The device id comes in as a fragment argument and selects the name, picture, device
 * family and the watch or tracker layouts and texts.
 */
package com.portfolio.platform.ui.link;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import dagger.internal.Preconditions;

import com.solrerio.AlertDialogFragment;
import com.solrerio.AppInfoHelper;
import com.solrerio.BaseFragment;
import com.solrerio.BluetoothDialogs;
import com.solrerio.LinkContract;
import com.solrerio.LinkSlimHelper;
import com.solrerio.ResourceHelper;
import com.solrerio.RingtoneChooser;
import com.solrerio.UrlConstants;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.view.FlexibleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements three callbacks: the checked-change listener for the link switch, the LinkContract
 * view that the presenter drives, and the dialog listener that receives each alert dialog's button
 * result by tag.
 */
public class LinkFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, LinkContract.View, AlertDialogFragment.DialogListener {
    private static final String TAG = LinkFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate and stays null when the fragment was made without
     * arguments; it is also passed to GoalAddActivity when the user agrees to create a goal.
     */
    private String mDeviceId;
    @BindView(R.id.control_music_description)
    FlexibleTextView mControlMusicDescription;
    @BindView(R.id.goal_tracking_description)
    FlexibleTextView mGoalTrackingDescription;
    @BindView(R.id.goal_tracking)
    View mGoalTracking;
    @BindView(R.id.ring_phone_description)
    FlexibleTextView mRingPhoneDescription;
    @BindView(R.id.ring_phone)
    View mRingPhone;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.ringtone)
    FlexibleTextView mRingtone;
    @BindView(R.id.ringtone_holder)
    View mRingtoneHolder;
    @BindView(R.id.music_action)
    TextView mMusicAction;
    @BindView(R.id.control_music_holder)
    View mControlMusicHolder;
    @BindView(R.id.take_photo_description)
    FlexibleTextView mTakePhotoDescription;
    @BindView(R.id.take_photo_holder)
    View mTakePhotoHolder;
    @BindView(R.id.take_photo)
    View mTakePhoto;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.sw_enable_link_feature)
    SwitchCompat mSwitch;
    @BindView(R.id.control_music)
    View mControlMusic;
    @BindView(R.id.rl_control_music_tracker)
    View mControlMusicTracker;
    @BindView(R.id.ll_control_music_watch)
    View mControlMusicWatch;

    /**
     * Must be set through setPresenter before the fragment resumes, since onResume, onPause and
     * every click handler call it without a null check.
     */
    private LinkContract.Presenter presenter;
    /**
     * Kept from showCreateGoalDialog so that the later yes result of that dialog can open
     * GoalAddActivity for the same user.
     */
    private String userId;
    
    /**
     * The argument key written here must match the one onCreate reads; a null deviceId is stored
     * as given and leaves the header unfilled in onCreateView.
     */
    public static LinkFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("LinkFragment_ARGUMENT_DEVICE_ID", deviceId);
        LinkFragment fragment = new LinkFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mDeviceId = getArguments().getString("LinkFragment_ARGUMENT_DEVICE_ID");
            MFLogger.d(TAG, "onCreate - mDeviceId: " + this.mDeviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.link_fragment, viewGroup, false);
        ButterKnife.bind(this, inflate);
        // The header name and picture are filled only when an id is present; otherwise the
        // layout's own defaults stay.
        if (!TextUtils.isEmpty(this.mDeviceId)) {
            TextView name = this.name;
            DeviceHelper.getInstance();
            name.setText(DeviceHelper.getDeviceName(this.mDeviceId));
            this.photo.setImageResource(DeviceHelper.getDeviceImageResId(this.mDeviceId, DeviceHelper.ImageStyle.NORMAL));
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The listener is attached only after binding, so mSwitch is non-null here; changes made
        // before this point are not reported.
        this.mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        // Start and stop pair with the visible lifetime of the fragment: start on every resume,
        // stop on every pause.
        this.presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        this.presenter.stop();
    }

    @Override
    public void setPresenter(LinkContract.Presenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        // Dagger's checkNotNull throws on null, so a missing presenter fails here instead of later
        // in onResume.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLinkedState(boolean isLinked) {
        // setChecked fires onCheckedChanged, but the isPressed guard there keeps this change made
        // from code from being sent back to the presenter.
        this.mSwitch.setChecked(isLinked);
        // An unlinked state dims the settings list and the device picture to half opacity (0.5f);
        // linked restores full opacity (1.0f).
        this.mScrollView.setAlpha(isLinked ? 1.0f : 0.5f);
        this.photo.setAlpha(isLinked ? 1.0f : 0.5f);
    }

    @Override
    public void showLinkMode(LinkMode mode) {
        // Every row is first deselected and every extra panel hidden, so only the chosen mode
        // ends up selected and visible.
        MFDeviceFamily deviceFamily = DeviceHelper.getDeviceFamily(this.mDeviceId);
        this.mRingPhone.setSelected(false);
        this.mControlMusic.setSelected(false);
        this.mTakePhoto.setSelected(false);
        this.mGoalTracking.setSelected(false);
        this.mRingPhoneDescription.setVisibility(View.GONE);
        this.mControlMusicDescription.setVisibility(View.GONE);
        this.mTakePhotoDescription.setVisibility(View.GONE);
        this.mGoalTrackingDescription.setVisibility(View.GONE);
        this.mRingtoneHolder.setVisibility(View.GONE);
        this.mControlMusicHolder.setVisibility(View.GONE);
        this.mTakePhotoHolder.setVisibility(View.GONE);
        switch (mode) {
            case GOAL_TRACKING:
                this.mGoalTracking.setSelected(true);
                this.mGoalTrackingDescription.setVisibility(View.VISIBLE);
                return;
            case TAKE_PHOTO:
                this.mTakePhoto.setSelected(true);
                this.mTakePhotoDescription.setVisibility(View.VISIBLE);
                // The photo panel stays hidden for the RMM family and shows for any other family.
                // updateDescriptions also sets this holder, so whichever of the two runs last
                // decides its visibility.
                this.mTakePhotoHolder.setVisibility(deviceFamily != MFDeviceFamily.DEVICE_FAMILY_RMM ? View.VISIBLE : View.GONE);
                return;
            case CONTROL_MUSIC:
                this.mControlMusic.setSelected(true);
                this.mControlMusicDescription.setVisibility(View.VISIBLE);
                this.mControlMusicHolder.setVisibility(View.VISIBLE);
                return;
            // RING_PHONE and any mode not listed above land here, so an unexpected mode still
            // leaves exactly one row selected.
            default:
                this.mRingPhone.setSelected(true);
                this.mRingPhoneDescription.setVisibility(View.VISIBLE);
                this.mRingtoneHolder.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void setRingtoneName(String ringtoneName) {
        // ringtoneName must be non-null. It is lowercased with the default locale and appended
        // after the label and a colon, so a ringtone named "Chime" shows as the label, then ":
        // chime".
        this.mRingtone.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.find_phone_rington) + ": " + ringtoneName.toLowerCase());
    }

    @Override
    public void setMusicAction(int musicAction) {
        MFLogger.d(TAG, "setMusicControl - action: " + musicAction);
        PortfolioApp portfolioApp = PortfolioApp.getInstance();
        String actionLabel = ResourceHelper.getString(portfolioApp, R.string.photo_trigger_action) + ": ";
        // Only codes 101, 102 and 103 are known. For example, 102 shows the action label followed
        // by the next-track text. Any other code leaves the previous text in place.
        switch (musicAction) {
            case 101:
                this.mMusicAction.setText(actionLabel + ResourceHelper.getString(portfolioApp, R.string.play_pause));
                return;
            case 102:
                this.mMusicAction.setText(actionLabel + ResourceHelper.getString(portfolioApp, R.string.next_track));
                return;
            case 103:
                this.mMusicAction.setText(actionLabel + ResourceHelper.getString(portfolioApp, R.string.previous_track));
                return;
            default:
                return;
        }
    }

    @Override
    public void showRingtoneChooser(ArrayList<Ringtone> ringtones, int ringtoneSelected) {
        MFLogger.d(TAG, "chooseRingtone - ringtones.size: " + ringtones.size() + " - ringtoneSelected: " + ringtoneSelected);
        // Every chooser event is forwarded unchanged, so the presenter alone decides what a
        // selection, a confirmation or a finish means.
        RingtoneChooser newInstance = RingtoneChooser.newInstance(ringtones, ringtoneSelected);
        newInstance.setListener(new RingtoneChooser.ChooserListener() {
            @Override
            public void onControlSelected(int action) {
                MFLogger.d(LinkFragment.TAG, "onControlSelected - position: " + action);
                LinkFragment.this.presenter.onControlSelected(action);
            }

            @Override
            public void onControlConfirmed(int action) {
                MFLogger.d(LinkFragment.TAG, "onControlConfirmed - position: " + action);
                LinkFragment.this.presenter.onControlConfirmed(action);
            }

            @Override
            public void onControlFinish() {
                MFLogger.d(LinkFragment.TAG, "onControlFinish");
                LinkFragment.this.presenter.onControlFinish();
            }
        });
        // Both choosers are shown under the same fragment tag, "chooseRingtone".
        newInstance.show(getChildFragmentManager(), "chooseRingtone");
    }

    @Override
    public void showMusicControlChooser(ArrayList<String> musicControls, int musicControlSelected) {
        MFLogger.d(TAG, "chooseMusicControls - musicControls.size: " + musicControls.size() + " - musicControlSelected: " + musicControlSelected);
        // The same chooser class lists the music controls. Here only the confirmation is acted on;
        // the selection and finish callbacks do nothing.
        RingtoneChooser newInstance = RingtoneChooser.newInstance(musicControls, musicControlSelected);
        newInstance.setListener(new RingtoneChooser.ChooserListener() {
            @Override
            public void onControlSelected(int position) {
            }

            @Override
            public void onControlFinish() {
            }

            @Override
            public void onControlConfirmed(int position) {
                MFLogger.d(LinkFragment.TAG, "onControlConfirmed - position: " + position);
                // Map the chosen list position to a music action code
                int action = 101;
                // Positions map to the codes setMusicAction knows. Position 1 gives 102 and
                // position 2 gives 103. Position 0, and any position not listed, keeps 101, so a
                // list longer than three entries sends 101 for the extra entries.
                switch (position) {
                    case 1:
                        action = 102;
                        break;
                    case 2:
                        action = 103;
                        break;
                }
                LinkFragment.this.presenter.onMusicControlConfirmed(action);
            }
        });
        newInstance.show(getChildFragmentManager(), "chooseRingtone");
    }

    @Override
    public void showCreateGoalDialog(String userId) {
        MFLogger.d(TAG, "showCreateGoal - userId: " + userId);
        // Stored before the dialog opens because the dialog's result arrives later, without the
        // user id.
        this.userId = userId;
        // The content text is formatted with the brand name. The not_now and yes buttons come back
        // through onDialogFragmentResult under LINK_CREATE_GOAL.
        new AlertDialogFragment.Builder(R.layout.link_create_goal_dialog_fragment).addButton(R.id.not_now).addButton(R.id.yes).setText(R.id.description, String.format(ResourceHelper.getString(getContext(), R.string.link_create_goal_content), getString(R.string.brand_name))).show(getChildFragmentManager(), "LINK_CREATE_GOAL");
    }

    @Override
    public void showSetMappingsErrorScreen() {
        MFLogger.d(TAG, "showSetMappingsErrorScreen");
        BluetoothDialogs.showSetMappingsErrorDialog(this);
    }

    @Override
    public void showHIDErrorScreen() {
        MFLogger.d(TAG, "showHIDErrorScreen");
        // The continue button comes back under ERROR_DEVICE_PAIRING_CONNECT and opens callNow. The
        // close button matches no case there and changes nothing.
        new AlertDialogFragment.Builder(R.layout.fragment_error_device_pairing_connect).addButton(R.id.bt_continue).addButton(R.id.iv_close).show(getChildFragmentManager(), "ERROR_DEVICE_PAIRING_CONNECT");
    }

    @Override
    public void showBluetoothErrorScreen() {
        MFLogger.d(TAG, "showBluetoothErrorScreen");
        BluetoothDialogs.showBluetoothClosedDialog(this);
    }

    @Override
    public void showLinkOnboarding() {
        MFLogger.d(TAG, "showLinkOnboarding");
        // Both the layout and the description switch between watch and tracker. The title is
        // formatted with the brand name and then fully uppercased, while in the description only
        // the brand name is uppercased.
        boolean isWatch = DeviceHelper.isWatch(this.mDeviceId);
        // onDialogFragmentResult has no case for ONBOARDING_LINK, so the close, skip and get
        // started results reach its default branch and do nothing there.
        new AlertDialogFragment.Builder(isWatch ? R.layout.onboarding_link_watch_dialog_fragment : R.layout.onboarding_link_tracker_dialog_fragment).addButton(R.id.close).addButton(R.id.skip).addButton(R.id.get_started).setText(R.id.title, String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_link_onboarding_one_title), getResources().getString(R.string.brand_name)).toUpperCase()).setText(R.id.description, String.format(ResourceHelper.getString(PortfolioApp.getInstance(), isWatch ? R.string.activity_link_onboarding_two_content : R.string.activity_link_onboarding_one_content), getResources().getString(R.string.brand_name).toUpperCase())).setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial()).show(getChildFragmentManager(), "ONBOARDING_LINK");
    }

    @Override
    public void showOnboardingTutorial(String deviceId, LinkMode linkMode) {
        // Each mode has its own do-not-show flag for watch and for tracker, read with default
        // false. A tutorial therefore appears until its flag is saved as true; for a watch in
        // TAKE_PHOTO, for example, the key ends in WATCH_MODE_TAKE_PHOTO. Modes not listed show
        // nothing.
        boolean isWatch = DeviceHelper.isWatch(deviceId);
        switch (linkMode) {
            case RING_PHONE:
                String doNotShowRingPhone = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_RING_PHONE" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_RING_PHONE";
                if (!LinkSlimHelper.getBoolean(PortfolioApp.getInstance(), doNotShowRingPhone, false)) {
                    // The OK button returns the state of the do-not-show switch under
                    // ONBOARDING_LINK_TUTORIAL, where it is handed to
                    // presenter.saveDoNotShowAgain.
                    new AlertDialogFragment.Builder(isWatch ? R.layout.link_onboarding_watch_mode_ring_phone : R.layout.link_onboarding_tracker_mode_ring_phone).addButton(R.id.bt_ok).addSwitch(R.id.sc_do_not_show_message).show(getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                    return;
                }
                return;
            case CONTROL_MUSIC:
                String doNotShowControlMusic = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_CONTROL_MUSIC";
                if (!LinkSlimHelper.getBoolean(PortfolioApp.getInstance(), doNotShowControlMusic, false)) {
                    new AlertDialogFragment.Builder(isWatch ? R.layout.link_onboarding_watch_mode_control_music : R.layout.link_onboarding_tracker_mode_control_music).addButton(R.id.bt_ok).addSwitch(R.id.sc_do_not_show_message).show(getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                    return;
                }
                return;
            case TAKE_PHOTO:
                String doNotShowTakePhoto = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TAKE_PHOTO" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TAKE_PHOTO";
                if (!LinkSlimHelper.getBoolean(PortfolioApp.getInstance(), doNotShowTakePhoto, false)) {
                    new AlertDialogFragment.Builder(isWatch ? R.layout.link_onboarding_watch_mode_take_photo : R.layout.link_onboarding_tracker_mode_take_photo).addButton(R.id.bt_ok).addSwitch(R.id.sc_do_not_show_message).show(getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                    return;
                }
                return;
            case GOAL_TRACKING:
                String doNotShowGoalTracking = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TRACK_GOAL" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TRACK_GOAL";
                if (!LinkSlimHelper.getBoolean(PortfolioApp.getInstance(), doNotShowGoalTracking, false)) {
                    new AlertDialogFragment.Builder(isWatch ? R.layout.link_onboarding_watch_mode_track_goal : R.layout.link_onboarding_tracker_mode_track_goal).addButton(R.id.bt_ok).addSwitch(R.id.sc_do_not_show_message).show(getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void updateDescriptions(MFDeviceFamily deviceFamily) {
        PortfolioApp portfolioApp = PortfolioApp.getInstance();
        // SAM gets the watch texts, the watch music panel and a visible photo holder. RMM gets the
        // tracker texts, the tracker music panel and a hidden photo holder. Any other family
        // leaves texts and visibility untouched.
        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
                this.mRingPhoneDescription.setText(ResourceHelper.getString(portfolioApp, R.string.find_phone_description_watch));
                this.mControlMusicDescription.setText(ResourceHelper.getString(portfolioApp, R.string.music_control_description_watch));
                this.mTakePhotoDescription.setText(ResourceHelper.getString(portfolioApp, R.string.photo_trigger_description_watch));
                this.mGoalTrackingDescription.setText(ResourceHelper.getString(portfolioApp, R.string.goal_tracking_trigger_description_watch));
                this.mControlMusicTracker.setVisibility(View.GONE);
                this.mControlMusicWatch.setVisibility(View.VISIBLE);
                this.mTakePhotoHolder.setVisibility(View.VISIBLE);
                return;
            case DEVICE_FAMILY_RMM:
                this.mRingPhoneDescription.setText(ResourceHelper.getString(portfolioApp, R.string.find_phone_description_tracker));
                this.mControlMusicDescription.setText(ResourceHelper.getString(portfolioApp, R.string.music_control_description_tracker));
                this.mTakePhotoDescription.setText(ResourceHelper.getString(portfolioApp, R.string.photo_trigger_description_tracker));
                this.mGoalTrackingDescription.setText(ResourceHelper.getString(portfolioApp, R.string.goal_tracking_trigger_description_tracker));
                this.mControlMusicTracker.setVisibility(View.VISIBLE);
                this.mControlMusicWatch.setVisibility(View.GONE);
                this.mTakePhotoHolder.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // tag must be non-null, because a switch on a String calls hashCode on it. Within each
        // branch, resultCode is compared with the id of the pressed button.
        switch (tag) {
            case "LINK_CREATE_GOAL":
                if (resultCode == R.id.yes) {
                    MFLogger.d(TAG, "onDialogFragmentResult LINK_CREATE_GOAL - R.id.yes");
                    GoalAddActivity.start(getContext(), this.userId, this.mDeviceId, true);
                }
                // The activity finishes whichever button was pressed; with yes, GoalAddActivity is
                // started first, so it opens as this screen closes.
                getActivity().finish();
                return;
            case "ONBOARDING_LINK_TUTORIAL":
                if (resultCode == R.id.bt_ok) {
                    // The dialog returns its switch states as a map from switch view id to
                    // Boolean. The cast and unboxing need data to be non-null and the
                    // sc_do_not_show_message entry to be present.
                    HashMap hashMap = (HashMap) data.getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    boolean switchResult = (Boolean) hashMap.get(R.id.sc_do_not_show_message);
                    MFLogger.d(TAG, "onDialogFragmentResult ONBOARDING_LINK_TUTORIAL - switchResult: " + switchResult);
                    this.presenter.saveDoNotShowAgain(switchResult);
                    return;
                }
                return;
            case "ERROR_DEVICE_PAIRING_CONNECT":
                if (resultCode == R.id.bt_continue) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_DEVICE_PAIRING_CONNECT - R.id.bt_continue");
                    callNow();
                    return;
                }
                return;
            case "ERROR_BLUETOOTH_CLOSED":
                // OK asks the system to turn Bluetooth on, and that answer arrives in
                // onActivityResult. Settings only opens the system screen, so no result comes back
                // on that path.
                switch (resultCode) {
                    case R.id.bt_ok:
                        enableBluetooth();
                        return;
                    case R.id.bt_settings:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        openBluetoothSettings();
                        return;
                    default:
                        return;
                }
            case "ERROR_SET_MAPPINGS":
                // Continue opens the same callNow link as the pairing error; close leaves the
                // screen.
                switch (resultCode) {
                    case R.id.bt_continue:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                        callNow();
                        return;
                    case R.id.iv_close:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                        getActivity().finish();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    private void openBluetoothSettings() {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    private void enableBluetooth() {
        // Request code 888 must match the check in onActivityResult, or the presenter never hears
        // the outcome of this request.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 888);
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent intent) {
        // The answer to a request with code 888 reaches the presenter when the started activity
        // returns: enabled only when the user turned Bluetooth on.
        super.onActivityResult(code, resultCode, intent);
        // 888 is the Bluetooth enable request
        if (code == 888) {
            this.presenter.onBluetoothEnableResult(resultCode == Activity.RESULT_OK);
        }
    }

    private void callNow() {
        MFLogger.d(TAG, "callNow");
        // The URI is built from a fixed format with the app version and the active device serial.
        // Locale.US keeps the formatting independent of the user's locale, and ACTION_VIEW lets
        // the system pick the app that handles the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, UrlConstants.CALL_NOW_URI_FORMAT, AppInfoHelper.getAppVersion(getActivity()), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }

    @OnClick
    public void onLeftItemSelected() {
        MFLogger.d(TAG, "onLeftItemSelected");
        // Finishing the host activity ends this fragment too, so onPause stops the presenter
        // through the normal lifecycle.
        getActivity().finish();
    }

    @OnClick
    public void onRingPhoneSelected() {
        MFLogger.d(TAG, "onRingPhoneSelected");
        // A tap on the row that is already selected is ignored. Rows become selected only in
        // showLinkMode, so the new mode appears once the presenter calls back.
        if (!this.mRingPhone.isSelected()) {
            this.presenter.setLinkMode(LinkMode.RING_PHONE);
        }
    }

    @OnClick
    public void onControlMusicSelected() {
        MFLogger.d(TAG, "onControlMusicSelected");
        // Same guard as the ring row: only a change of mode reaches the presenter.
        if (!this.mControlMusic.isSelected()) {
            this.presenter.setLinkMode(LinkMode.CONTROL_MUSIC);
        }
    }

    @OnClick
    public void onTakePhotoSelected() {
        MFLogger.d(TAG, "onTakePhotoSelected");
        // Same guard: tapping the current photo mode sends nothing.
        if (!this.mTakePhoto.isSelected()) {
            this.presenter.setLinkMode(LinkMode.TAKE_PHOTO);
        }
    }

    @OnClick
    public void onGoalTrackingSelected() {
        MFLogger.d(TAG, "onGoalTrackingSelected");
        // Same guard: tapping the current goal mode sends nothing.
        if (!this.mGoalTracking.isSelected()) {
            this.presenter.setLinkMode(LinkMode.GOAL_TRACKING);
        }
    }

    @OnClick
    public void onSelectControl() {
        MFLogger.d(TAG, "onSelectControl");
        // Both control rows call the same presenter method; which chooser opens depends on the
        // presenter calling showRingtoneChooser or showMusicControlChooser.
        this.presenter.openControlSettings();
    }

    @OnClick
    public void onSetlectControlMusic() {
        MFLogger.d(TAG, "onSetlectControlMusic");
        this.presenter.openControlSettings();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a change made while the switch is pressed reaches the presenter, so setChecked from
        // setLinkedState does not start a link or unlink request of its own.
        if (compoundButton.isPressed()) {
            MFLogger.d(TAG, "onCheckedChanged - isChecked: " + isChecked);
            if (isChecked) {
                this.presenter.onLinkEnabled();
            } else {
                this.presenter.onLinkDisabled();
            }
        }
    }
}
