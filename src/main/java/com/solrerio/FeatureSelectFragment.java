/*
 * Shows the features that can be mapped to one device button gesture and passes each user choice
 * to a SelectFeatureContract presenter. setPresenter must run before onCreateView, because
 * setupViews calls loadFeatures and getMapping on it. updateMappingItems needs initAdapter to have
 * run first, since it uses the adapter. setupViews creates mappingItems, initAdapter gives that
 * same list to the adapter, and later calls edit the list in place and then notify the adapter.
 * Features that need extra setup go through a tagged dialog, answered in onDialogFragmentResult,
 * or a child activity, whose request code onActivityResult turns into a feature id for
 * onFeatureSetUpFinished.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.countdown.AddCountDownDetailActivity;
import com.portfolio.platform.activity.countdown.CountDownActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.activity.goal.edit.GoalEditActivity;
import com.portfolio.platform.activity.microapp.commute.CommuteActivity;
import com.portfolio.platform.activity.microapp.weather.WeatherActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FeatureSelectFragment extends BaseFragment implements View.OnClickListener, SelectFeatureContract.View, AlertDialogFragment.DialogListener{
    public static final String TAG = FeatureSelectFragment.class.getSimpleName();
    /**
     * Assigned by setPresenter, and must not be null by the time the view is created.
     */
    protected SelectFeatureContract.Presenter presenter;
    private RecyclerView recyclerView;
    private MappingAdapter adapter;
    /**
     * The list the adapter is built over, so replacing it instead of editing it would leave the
     * adapter showing stale rows.
     */
    private List<MappingItem> mappingItems;
    /**
     * Row of the last item click, passed to presenter.onFeatureSelected.
     */
    private int selectedIndex;
    private TextView tvTitle;
    /**
     * Read from the "another_feature" argument; when it is true, goBack opens the dashboard
     * instead of finishing the host activity.
     */
    private boolean anotherFeature;

    public static FeatureSelectFragment newInstance() {
        FeatureSelectFragment featureSelectFragment = new FeatureSelectFragment();
        return featureSelectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkslim_select_feature, container, false);
        ButterKnife.bind(this, view);
        // Must come before setupViews, which reads recyclerView and tvTitle.
        bindViews(view);
        setupViews();
        return view;
    }

    private void bindViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_features);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupViews() {
        // Created here so that the presenter's initAdapter call has a list to hand to the adapter.
        this.mappingItems = new ArrayList<>();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView take its height from its items, and turning off
        // nested scrolling stops it from scrolling on its own.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Features are loaded first, and the mapping read right after gives the gesture that picks
        // the title.
        presenter.loadFeatures();
        // Both the pressed and single-press forms of a button share one title, so
        // SAM_BT2_SINGLE_PRESS shows the middle title. A gesture not listed keeps the title from
        // the layout.
        switch (this.presenter.getMapping().getGesture()){
            case SAM_BT1_PRESSED:
            case SAM_BT1_SINGLE_PRESS:
                tvTitle.setText(ResourceHelper.getString(getActivity(), R.string.select_slim_title_top));
                break;
            case SAM_BT2_PRESSED:
            case SAM_BT2_SINGLE_PRESS:
                tvTitle.setText(ResourceHelper.getString(getActivity(), R.string.select_slim_title_middle));
                break;
            case SAM_BT3_PRESSED:
            case SAM_BT3_SINGLE_PRESS:
                tvTitle.setText(ResourceHelper.getString(getActivity(), R.string.select_slim_title_bottom));
                break;
            case TRIPLE_PRESS:
                tvTitle.setText(ResourceHelper.getString(getActivity(), R.string.select_slim_title_triple));
                break;
        }
        // With no arguments, anotherFeature stays false and goBack finishes the activity.
        Bundle args = getArguments();
        if (args != null)
            this.anotherFeature = args.getBoolean("another_feature");
    }

    public void goBack() {
        // Does nothing when the fragment is detached and has no activity.
        if (getActivity() != null) {
            if (anotherFeature)
                DashboardActivity.launchWithTab(getActivity(), DashboardTab.TAB_GOAL);
            else
                getActivity().finish();
        }
    }

    @Override
    public void showGeneralError() {
        // No case in onDialogFragmentResult handles this tag, so its OK button only closes the
        // dialog.
        new AlertDialogFragment.Builder(R.layout.error_general_dialog_fragment).addButton(R.id.ok)
                .show(getChildFragmentManager(), "DIALOG_GENERAL_ERROR");
    }

    @Override
    public void setPresenter(SelectFeatureContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateMappingItems(List<MappingItem> subFeatures) {
        // Clearing and refilling keeps the list object the adapter already holds.
        if (this.mappingItems != null) {
            mappingItems.clear();
        } else {
            this.mappingItems = new ArrayList<>();
        }
        mappingItems.addAll(subFeatures);
        // The adapter gets the presenter's current mapping each time, so the rows render against
        // the latest mapping.
        this.adapter.setMapping(this.presenter.getMapping());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetMappingResult(boolean status) {
        // Progress is hidden first, whatever the outcome, even if the activity is gone.
        hideProgress();
        if (getActivity() != null) {
            if (status) {
                Intent data = new Intent();
                // On success the host activity returns RESULT_OK with this flag before goBack
                // decides whether to finish it or open the dashboard.
                data.putExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", true);
                getActivity().setResult(Activity.RESULT_OK, data);
                goBack();
            } else {
                // The continue button of this dialog leads to callNow, and the close button is
                // only logged.
                new AlertDialogFragment.Builder(R.layout.fragment_error_set_mapping).addButton(R.id.bt_continue).addButton(R.id.iv_close)
                        .show(getChildFragmentManager(), "ERROR_SET_MAPPINGS");
            }
        }
    }

    @Override
    public void showCreateGoalConfirmDialog() {
        MFLogger.d(TAG, "startCreateGoalConfirmDialog");

        // The wording depends on the active device's family: DEVICE_FAMILY_RMM gets the tracker
        // text and every other family gets the general text.
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
        String dialogDescription;

        switch (deviceFamily) {
            case DEVICE_FAMILY_RMM:
                dialogDescription = ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customize_option_goal_warning_dialog_description_tracker);
                break;
            default:
                dialogDescription = ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customize_option_goal_warning_dialog_description);
                break;
        }
        // The switch state comes back in onDialogFragmentResult under EXTRA_SWITCH_RESULTS, where
        // it is saved as a preference.
        new AlertDialogFragment.Builder(R.layout.customize_option_goal_warning_dialog)
                .addSwitch(R.id.sc_show_customize_option_goal).addButton(R.id.tv_not_now).addButton(R.id.tv_yes)
                .setText(R.id.tv_content, dialogDescription).show(getChildFragmentManager(), "SET_UP_GOAL");
    }

    @Override
    public void showNotificationSetUpDialog() {
        new AlertDialogFragment.Builder(R.layout.customize_option_notification_warning_dialog)
                .addSwitch(R.id.sc_show_customize_option_notification).addButton(R.id.tv_not_now).addButton(R.id.tv_yes)
                .show(getChildFragmentManager(), "SET_UP_NOTIFICATION");
    }

    @Override
    public void showAlarmSetUpDialog() {
        new AlertDialogFragment.Builder(R.layout.set_up_alarm_fragment)
                .addButton(R.id.tv_yes).addButton(R.id.tv_not_now).show(getChildFragmentManager(), "SET_UP_ALARM");
    }

    @Override
    public void showSecondTimeZoneSetUpDialog() {
        new AlertDialogFragment.Builder(R.layout.set_up_second_time_zone_fragment)
                .addButton(R.id.tv_yes).addButton(R.id.tv_not_now).show(getChildFragmentManager(), "SET_UP_SECOND_TIME_ZONE");
    }

    @Override
    public void showCountdownSetUpDialog() {
        new AlertDialogFragment.Builder(R.layout.set_up_countdown_fragment)
                .addButton(R.id.tv_not_now).addButton(R.id.tv_yes).show(getChildFragmentManager(), "SET_UP_COUNTDOWN");
    }

    @Override
    public void startCountDownActivity(Gesture gesture) {
        // Request code 2000, which onActivityResult reports as feature id 2008.
        CountDownActivity.start(this, gesture, 2000);
    }

    @Override
    public void startAddCountDownDetailActivity(String countdownGoal) {
        // Started from the application object and not from this fragment, so no result returns to
        // onActivityResult.
        AddCountDownDetailActivity.start(PortfolioApp.getInstance(), countdownGoal);
    }

    @Override
    public void startCreateGoalSelectActivity(String goalId, String goalName) {
        MFLogger.d(TAG, "startCreateGoalSelectActivity");
        // Request code 1996 is reported as feature id 1000, the same id the SET_UP_GOAL dialog
        // uses.
        GoalAddActivity.start(this, goalId, goalName, true, 1996);
    }

    @Override
    public void startEditGoalSelectActivity(long goalId) {
        MFLogger.d(TAG, "startEditGoalSelectActivity");
        Bundle bundle = new Bundle();
        bundle.putLong("GOAL_ID", goalId);
        // A result for 1999 only calls goBack and tells the presenter nothing.
        GoalEditActivity.start(this, bundle, 1999);
    }

    @Override
    public void startNotificationsActivity(Gesture gesture, String friendlyName) {
        // Request code 1998 is reported as feature id 2002, the id the notification dialog uses.
        NotificationsMainActivity.start(this, friendlyName, 1998);
    }

    @Override
    public void startAlarmActivity(Gesture gesture, String friendlyName) {
        // Request code 1995 is reported as feature id 2005.
        AlarmMainActivity.start(this, gesture, friendlyName, 1995);

    }

    @Override
    public void startSecondTimeZoneActivity(Gesture gesture) {
        // Request code 1997 is reported as feature id 2004.
        SecondTimeZoneDashboardActivity.start(this, gesture, 1997);
    }

    @Override
    public void showRingtoneChooser(ArrayList<Ringtone> ringtones, int selectedRingtone) {
        // With a null list no chooser is shown.
        if (ringtones != null) {
            RingtoneChooser ringtoneChooser = RingtoneChooser.newInstance(ringtones, selectedRingtone);
            ringtoneChooser.setListener(new RingtoneChooser.ChooserListener() {
                @Override
                public void onControlSelected(int position) {
                    // A selection is forwarded at once, but only a confirmed position becomes a
                    // ringtone, by name from this same list. Closing the chooser reports a cancel.
                    presenter.onRingtoneClick(position);
                }

                @Override
                public void onControlConfirmed(int position) {
                    presenter.setRingtone(ringtones.get(position).getName());
                }

                @Override
                public void onControlFinish() {
                    presenter.onRingtoneDialogCancelled();
                }
            });
            ringtoneChooser.show(getChildFragmentManager(), "chooseRingtone");
        }
    }

    @Override
    public void initAdapter(MFDeviceFamily mfDeviceFamily) {
        // The adapter is built over the shared mappingItems list and the presenter's current
        // mapping, and replaces any adapter already on the list.
        this.adapter = new MappingAdapter(mappingItems, mfDeviceFamily, new FeatureItemContract.ItemListener() {
            @Override
            public void onSwitchOn(int position) {
                // Switching a row on marks it with status 0 and switching it off marks it with 1,
                // and every other row is reset by updateStatuses.
                updateStatuses(0, position);
            }

            @Override
            public void onSwitchOff(int position) {
                updateStatuses(1, position);
            }

            @Override
            public void onItemClick(int position, Gesture gesture) {
                // While Bluetooth is off the click only shows the Bluetooth dialog, and neither
                // selectedIndex nor the presenter is touched.
                if (!BluetoothUtils.isBluetoothEnable()) {
                    BluetoothDialogs.showBluetoothClosedDialog(FeatureSelectFragment.this);
                } else {
                    selectedIndex = position;
                    presenter.onFeatureSelected(selectedIndex);
                }
            }
        }, this.presenter.getMapping());
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    /**
     * Only the row at position keeps a status, and every other row is set to -1. With four items,
     * status 1 and position 2 give [-1, -1, 1, -1]. A status other than 0 or 1 gives -1 to every
     * row.
     */
    private void updateStatuses(int status, int position) {
        int statusID = -1;
        switch (status) {
            case 0:
                statusID = 0;
                break;
            case 1:
                statusID = 1;
                break;
        }
        for (int i = 0; i < mappingItems.size(); i++) {
            int itemStatus;
            if (i == position) {
                itemStatus = statusID;
            } else {
                itemStatus = -1;
            }
            MappingItem item = mappingItems.get(i);
            item.setStatus(itemStatus);
            mappingItems.set(i, item);
        }
        adapter.notifyDataSetChanged();
        // The scroll is posted so it runs after the layout pass started by notifyDataSetChanged
        // and targets the rebuilt rows.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    public void startWeatherActivity(Gesture gesture, String friendlyName) {
        Bundle bundle = new Bundle();
        // WeatherActivity and CommuteActivity both read the gesture and friendly name from these
        // bundle keys.
        bundle.putSerializable("gesture", gesture);
        bundle.putString("extraInfo", friendlyName);
        // Request code 2001 is reported as feature id 3001.
        WeatherActivity.start(this, bundle, 2001);
    }

    @Override
    public void startCommuteActivity(Gesture gesture, String friendlyName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gesture", gesture);
        bundle.putString("extraInfo", friendlyName);
        // Request code 2002 is reported as feature id 3005. Request codes and feature ids are
        // separate number sets, so feature id 2002 comes from request 1998.
        CommuteActivity.start(this, bundle, 2002);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume and is paired with stop in onPause.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MFLogger.d(TAG, "onActivityResult - requestCode=" + requestCode);
        // resultCode is not checked, so each known request code reports its feature as set up
        // whatever the child activity returned.
        switch (requestCode) {
            case 1999://edit goal
                goBack();
                break;
            case 1996://goal
                presenter.onFeatureSetUpFinished(1000);
                break;
            case 1998://notification
                presenter.onFeatureSetUpFinished(2002);
                break;
            case 2000://countdown
                presenter.onFeatureSetUpFinished(2008);
                break;
            case 1997://timezone
                presenter.onFeatureSetUpFinished(2004);
                break;
            case 1995://alarm
                presenter.onFeatureSetUpFinished(2005);
                break;
            case 2001://weather app
                presenter.onFeatureSetUpFinished(3001);
                break;
            case 2002://commute
                presenter.onFeatureSetUpFinished(3005);
                break;
            default:
                // Codes not listed go to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDialogFragmentResult(String tag, int actionId, Intent intent) {
        MFLogger.d(TAG, "onDialogFragmentResult - tag=" + tag);
        // Dialogs are told apart by the tag given when they were shown, and a tag with no case is
        // ignored.
        switch (tag) {
            case "ERROR_SET_MAPPINGS":
                switch (actionId) {
                    case R.id.bt_continue:
                        callNow();
                        break;
                    case R.id.iv_close:
                        MFLogger.d(TAG, "onDialogFragmentResult - ERROR_SET_MAPPINGS=R.id.iv_close");
                        break;
                }
                break;
            case "SET_UP_GOAL":
                if (intent != null && intent.getExtras() != null) {
                    // Only an explicit FALSE for the switch turns the prompt off, so a missing key
                    // or null value stores true. The preference is saved before the button is
                    // handled, for either button.
                    boolean goalShowCustomize = !Boolean.FALSE.equals(((HashMap<Integer, Boolean>) intent.getSerializableExtra("EXTRA_SWITCH_RESULTS")).get(R.id.sc_show_customize_option_goal));
                    PreferencesManager.getInstance().setBoolean("PREFS_SHOW_START_NEW_GOAL", goalShowCustomize);
                }
                switch (actionId) {
                    case R.id.tv_yes:
                        MFLogger.d(TAG, "onDialogFragmentResult actionId=R.id.tv_yes");
                        // 1000 is the goal feature id, the same value onActivityResult reports for
                        // request code 1996.
                        presenter.onSetUpAccepted(1000);
                        break;
                    case R.id.tv_not_now:
                        MFLogger.d(TAG, "onDialogFragmentResult actionId=R.id.tv_not_now");
                        presenter.onSetUpDeclined(1000);
                        break;
                }
                break;
            case "SET_UP_NOTIFICATION":
                switch (actionId) {
                    case R.id.tv_yes:
                        presenter.onSetUpAccepted(2002);
                        break;
                    case R.id.tv_not_now:
                        presenter.onSetUpDeclined(2002);
                        break;
                }
                break;
            case "SET_UP_ALARM":
                switch (actionId) {
                    case R.id.tv_yes:
                        presenter.onSetUpAccepted(2005);
                        break;
                    case R.id.tv_not_now:
                        presenter.onSetUpDeclined(2005);
                        break;
                }
                break;
            case "SET_UP_SECOND_TIME_ZONE":
                switch (actionId) {
                    case R.id.tv_yes:
                        presenter.onSetUpAccepted(2004);
                        break;
                    case R.id.tv_not_now:
                        presenter.onSetUpDeclined(2004);
                        break;
                }
                break;
            case "SET_UP_COUNTDOWN":
                switch (actionId) {
                    case R.id.tv_yes:
                        presenter.onSetUpAccepted(2008);
                        break;
                    case R.id.tv_not_now:
                        presenter.onSetUpDeclined(2008);
                        break;
                }
                break;
            case "ERROR_BLUETOOTH_CLOSED":
                switch (actionId) {
                    case R.id.bt_ok:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_ok");
                        // OK asks to turn Bluetooth on directly, and the settings button opens the
                        // system Bluetooth screen.
                        BluetoothUtils.enableBluetooth(getActivity());
                        break;
                    case R.id.bt_settings:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        BluetoothUtils.openBluetoothSettings(getActivity());
                        break;
                }
                break;
        }
    }

    private void callNow() {
        MFLogger.d(TAG, "callNow");
        // The support number and active device serial are put into CALL_URL_FORMAT with Locale.US,
        // so numbers format the same in every locale, and the resulting URI is opened with
        // ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.US, UrlConstants.CALL_URL_FORMAT, AppInfoHelper.getSupportPhoneNumber(getActivity()),
                        PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }
}
