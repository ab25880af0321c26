/*
 * Drives the find-my-device screen: the device's large picture, a backdrop that grows as the
 * device gets closer, a range label, a switch for locate mode and a button that opens the map. The
 * presenter is started in onResume and stopped in onPause. It pushes state through
 * showLocationEnabled, showProximity and showLocateMode, while the user's switch presses and the
 * battery warning's answer go back to it. Dialogs shown here report through
 * onDialogFragmentResult, told apart by their tags. The locate button casts the host to
 * DeviceLocateActivity, so the fragment has to live in that activity.
 */
package com.solrerio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.utils.NetworkUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.device.detail.locate.DeviceLocateActivity;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.HashMap;

public class DeviceLocateProximityFragment extends BaseFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        LocateProximityContract.View,
        AlertDialogFragment.DialogListener {

    private static final String TAG = "DeviceLocateProximityFragment";
    private LocateProximityContract.Presenter presenter;
    private TextView rangeView;
    private SwitchCompat mSwitch;
    private View imageBackground;
    private TextView locateButton;
    private ImageView deviceImage;
    /**
     * Read from the arguments in onCreate and used in onViewCreated to load the device picture.
     */
    private String mDeviceId;

    public static DeviceLocateProximityFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("LinkFragment_ARGUMENT_DEVICE_ID", deviceId);
        DeviceLocateProximityFragment fragment = new DeviceLocateProximityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("LinkFragment_ARGUMENT_DEVICE_ID");
            MFLogger.d(TAG, "onCreate - mDeviceId: " + mDeviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.device_locate_fragment");
        return inflater.inflate(R.layout.device_locate_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView leftButton = (ImageView) view.findViewById(R.id.left_button);
        mSwitch = (SwitchCompat) view.findViewById(R.id.right_switch);
        rangeView = (TextView) view.findViewById(R.id.range);
        imageBackground = view.findViewById(R.id.image_background);
        locateButton = (TextView) view.findViewById(R.id.locate);
        titleView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.find_my_device));
        leftButton.setImageResource(R.drawable.ic_back);
        deviceImage = (ImageView) view.findViewById(R.id.image);
        ImageLoader.getInstance().loadImage(deviceImage, DeviceHelper.getDeviceImage(mDeviceId,
                DeviceHelper.ImageStyle.LARGE), DeviceHelper.getDefaultDeviceImage(mDeviceId), Constants.DeviceType.TYPE_LARGE);
        mSwitch.setOnCheckedChangeListener(this);
        leftButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        presenter.stop();
    }

    @Override
    public void setPresenter(LocateProximityContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLocationEnabled(boolean enable, boolean showWarningDialog) {
        MFLogger.d(TAG, "showLocationEnable - enable: " + enable);
        // Setting the switch here is not a user press, so onCheckedChanged ignores it and the
        // presenter is not called back.
        mSwitch.setChecked(enable);
        // The battery warning shows only when locating is being turned on and the caller asks for
        // the dialog.
        if (enable && showWarningDialog) {
            new AlertDialogFragment.Builder(R.layout.device_locate_battery_warning_dialog_fragment)
                    .addButton(R.id.ok)
                    .addSwitch(R.id.switch_compat)
                    .show(getChildFragmentManager(), "WARNING_DEVICE_LOCATE");
        }
        // The locate button follows the switch: white and tappable when on, white_40 and disabled
        // when off.
        locateButton.setTextColor(ColorHelper.getColor(getContext(), enable ? R.color.white : R.color.white_40));
        locateButton.setEnabled(enable);
    }

    @Override
    public void showProximity(int rssi) {
        MFLogger.d(TAG, "showProximity - rssi: " + rssi);
        // Padding starts at 0 and is always applied at the end, so the out-of-range and nearby
        // cases clear any padding left by an earlier, closer reading.
        int padding = 0;
        float distance = DeviceHelper.rssiToDistance(rssi);
        // A distance of exactly 0 is handled like one past 30: the label says out of range and the
        // backdrop is disabled.
        if (distance > 30 || distance == 0) {
            rangeView.setText(R.string.proximity_out_of_range);
            imageBackground.setEnabled(false);
        } else if (distance <= 30 && distance > 10) {
            // Above 10 up to 30 counts as nearby, with the backdrop enabled but no padding; for
            // example, a distance of 20 lands here.
            rangeView.setText(R.string.proximity_nearby);
            imageBackground.setEnabled(true);
        } else if (distance <= 10 && distance > 5) {
            // Above 5 up to 10 counts as close; for example, a distance of 7 lands here and gets
            // dp24 padding.
            rangeView.setText(R.string.proximity_close);
            padding = getResources().getDimensionPixelOffset(R.dimen.dp24);
            imageBackground.setEnabled(true);
        } else {
            // Every value not caught above, which covers everything from 5 down except 0, counts
            // as very close with dp40 padding.
            rangeView.setText(R.string.proximity_very_close);
            padding = getResources().getDimensionPixelOffset(R.dimen.dp40);
            imageBackground.setEnabled(true);
        }
        imageBackground.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void showLocateMode(boolean on) {
        // INVISIBLE rather than GONE keeps the button's and switch's space in the layout while
        // they are hidden.
        locateButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        mSwitch.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only changes made by the user's press reach the presenter; setChecked calls from
        // showLocationEnabled fail this check.
        if (compoundButton.isPressed()) {
            switch (compoundButton.getId()) {
                case R.id.right_switch:
                    MFLogger.d(TAG, "onCheckedChanged - id: right_button - isChecked: " + b);
                    presenter.onLocateSwitchChanged(b);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                getActivity().onBackPressed();
                break;
            case R.id.locate:
                // Network is checked first, then location permission. Each failure shows its own
                // dialog, and the map opens only when both checks pass.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    BluetoothDialogs.showNoNetworkError(this);
                } else if (!LocationHelper.hasLocationPermission(getContext())) {
                    showLocationPermissionError();
                } else {
                    ((DeviceLocateActivity) getActivity()).showLocateMap();
                }
                break;
            default:
                break;
        }
    }

    private void showLocationPermissionError() {
        new AlertDialogFragment.Builder(R.layout.error_location_permission_dialog_fragment)
                .addButton(R.id.permission_ok)
                .show(getChildFragmentManager(), "ERROR_LOCATION_PERMISSION");
    }

    @Override
    public void onDialogFragmentResult(String tag, int buttonId, Intent data) {
        switch (tag) {
            case "WARNING_DEVICE_LOCATE":
                if (buttonId == R.id.ok) {
                    // The dialog returns each switch's state in a map keyed by the switch's view
                    // id, and the state of switch_compat is passed on to the presenter.
                    HashMap<Integer, Boolean> integerBooleanHashMap = (HashMap<Integer, Boolean>) data.getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    boolean switchResult = integerBooleanHashMap.get(R.id.switch_compat);
                    MFLogger.d(TAG, "onDialogFragmentResult WARNING_DEVICE_LOCATE - switchResult: " + switchResult);
                    presenter.onBatteryWarningResult(switchResult);
                }
                break;
            case "ERROR_LOCATION_PERMISSION":
                if (buttonId == R.id.permission_ok) {
                    // The permission request goes through the activity with request code 0, so the
                    // answer is delivered to the activity, not to this fragment.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                }
                break;
            default:
                break;
        }
    }
}
