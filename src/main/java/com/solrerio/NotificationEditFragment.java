/*
 * Shows and edits the notification settings of one app filter or one contact, and passes every
 * user action to a NotificationEditContract presenter. The presenter in turn drives the screen
 * through the show and set methods. setPresenter must run before onResume, because onResume calls
 * presenter.start() and onPause calls presenter.stop() without a null check. Switch changes reach
 * the presenter only while the switch is pressed, so values the presenter pushes back through
 * setEmailChecked and the like do not loop back to it. Turning on the phone or SMS switch first
 * checks runtime permissions and asks for them with request codes 1 and 2.
 */
package com.solrerio;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.AppType;
import com.portfolio.platform.view.CustomClockView;

import java.util.List;

/**
 * A single instance handles button clicks, switch changes, hour picks on the clock view and dialog
 * results, so every listener registration in onViewCreated passes this.
 */
public class NotificationEditFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationEditContract.EditView, AlertDialogFragment.DialogListener, CustomClockView.HourSelectedListener {

    public static final String TAG = NotificationEditFragment.class.getSimpleName();

    /**
     * Cached in onViewCreated; every method that loads strings or checks permissions reads it, so
     * those methods must not run before the view exists.
     */
    private Context mContext;

    /**
     * Never null-checked; start, stop and every click path dereference it directly.
     */
    private NotificationEditContract.Presenter presenter;

    private TextView titleView;
    private TextView nameView;
    private TextView notReceivingText;
    private ImageView appIcon;
    private CustomClockView hourView;
    private View contactGroup;
    private View vibrationOnlyPanel;
    private ImageView emailImage;
    private ImageView phoneImage;
    private ImageView smsImage;
    private TextView emailText;
    private TextView phoneText;
    private TextView smsText;
    private SwitchCompat emailSwitch;
    private SwitchCompat phoneSwitch;
    private SwitchCompat smsSwitch;
    private View vibrationStrength;
    private Button removeButton;

    /**
     * Takes no arguments and stores no state, so the caller must still attach a presenter with
     * setPresenter.
     */
    public static NotificationEditFragment newInstance() {
        return new NotificationEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.notifications_edit_hour_fragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.notifications_edit_hour_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();

        titleView = (TextView) view.findViewById(R.id.title);
        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        nameView = (TextView) view.findViewById(R.id.name);
        appIcon = (ImageView) view.findViewById(R.id.app_icon);
        hourView = (CustomClockView) view.findViewById(R.id.hour_view);
        vibrationOnlyPanel = view.findViewById(R.id.vibration_only_panel);
        contactGroup = view.findViewById(R.id.contact_group);
        emailImage = (ImageView) view.findViewById(R.id.email_image);
        phoneImage = (ImageView) view.findViewById(R.id.phone_image);
        smsImage = (ImageView) view.findViewById(R.id.sms_image);
        emailText = (TextView) view.findViewById(R.id.email_text);
        phoneText = (TextView) view.findViewById(R.id.phone_text);
        smsText = (TextView) view.findViewById(R.id.sms_text);
        emailSwitch = (SwitchCompat) view.findViewById(R.id.email_switch);
        phoneSwitch = (SwitchCompat) view.findViewById(R.id.phone_switch);
        smsSwitch = (SwitchCompat) view.findViewById(R.id.sms_switch);
        vibrationStrength = view.findViewById(R.id.vibration_strength);
        removeButton = (Button) view.findViewById(R.id.remove);
        notReceivingText = (TextView) view.findViewById(R.id.not_receiving);

        // Button labels are loaded from resources and upper-cased at runtime.
        leftButton.setText(ResourceHelper.getString(mContext, R.string.cancel).toUpperCase());
        rightButton.setText(ResourceHelper.getString(mContext, R.string.save).toUpperCase());

        ((TextView) view.findViewById(R.id.left_button)).setText(ResourceHelper.getString(mContext, R.string.cancel));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Registering the switches here sends user toggles to onCheckedChanged, which filters out
        // changes that are not presses.
        emailSwitch.setOnCheckedChangeListener(this);
        phoneSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        // Hour picks on the dial arrive in onHourSelected.
        hourView.setHourSelectedListener(this);

        vibrationOnlyPanel.setOnClickListener(this);
        notReceivingText.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting on each resume lets the presenter push the current model into the views again
        // after the screen returns.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setPresenter(NotificationEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTitle(BaseModel model) {
        // Any model that is not an AppFilter gets the contact title.
        titleView.setText(ResourceHelper.getString(mContext, model instanceof AppFilter ? R.string.edit_app : R.string.notifications_edit_contact));
    }

    @Override
    public void showHour(int hour) {
        MFLogger.d(TAG, "showHour: hour = " + hour);
        hourView.setCurrentHour(hour);
    }

    @Override
    public void showVibrationOnly(boolean isVibrationOnly) {
        MFLogger.d(TAG, "showIsVibrationOnly: isVibrationOnly = " + isVibrationOnly);
        vibrationOnlyPanel.setSelected(isVibrationOnly);
        // The panel and the clock dim in opposite ways: with vibration only on, the panel is at
        // alpha 1.0 and the clock at 0.4, and with it off the values swap.
        vibrationOnlyPanel.setAlpha(isVibrationOnly ? 1.0f : 0.4f);
        hourView.setAlpha(!isVibrationOnly ? 1.0f : 0.4f);
    }

    @Override
    public void showContact(Contact contact) {
        MFLogger.d(TAG, "showContact: contact = " + contact.getDisplayName());
        contactGroup.setVisibility(View.VISIBLE);
        // This shows the contact group and hides the app icon, and showAppFilter does the reverse,
        // so the visible layout follows whichever of the two ran last.
        appIcon.setVisibility(View.GONE);
        nameView.setText(contact.getDisplayName());
        notReceivingText.setText(ResourceHelper.getString(mContext, R.string.content_email_contact_activity));
        List<EmailAddress> emails = contact.getEmailAddresses();
        List<PhoneNumber> phones = contact.getPhoneNumbers();

        // A null or empty address list dims the email row to 0.4 and hides its switch, so email
        // cannot be turned on for a contact with no address.
        if (emails != null && !emails.isEmpty()) {
            emailImage.setAlpha(1f);
            emailText.setAlpha(1f);
            emailSwitch.setVisibility(View.VISIBLE);
        } else {
            emailImage.setAlpha(0.4f);
            emailText.setAlpha(0.4f);
            emailSwitch.setVisibility(View.GONE);
        }
        // The phone and SMS rows both depend on the phone number list, so a contact without
        // numbers loses both switches together.
        if (phones != null && !phones.isEmpty()) {
            phoneImage.setAlpha(1f);
            phoneText.setAlpha(1f);
            phoneSwitch.setVisibility(View.VISIBLE);
            smsImage.setAlpha(1f);
            smsText.setAlpha(1f);
            smsSwitch.setVisibility(View.VISIBLE);
        } else {
            phoneImage.setAlpha(0.4f);
            phoneText.setAlpha(0.4f);
            phoneSwitch.setVisibility(View.GONE);
            smsImage.setAlpha(0.4f);
            smsText.setAlpha(0.4f);
            smsSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAppFilter(AppFilter appFilter) {
        MFLogger.d(TAG, "showAppFilter: appFilter = " + appFilter.getName());
        contactGroup.setVisibility(View.GONE);
        appIcon.setVisibility(View.VISIBLE);
        nameView.setText(appFilter.getName());
        notReceivingText.setText(ResourceHelper.getString(mContext, R.string.my_app_remind_content));
        Drawable drawableIcon = null;
        // The type is compared case-insensitively with the enum names. ALL_CALLS and ALL_SMS use
        // bundled drawables, and any other type is treated as a package name and looked up with
        // PackageManager.
        if (appFilter.getType().equalsIgnoreCase(AppType.ALL_CALLS.name())) {
            drawableIcon = ColorHelper.getDrawable(PortfolioApp.getInstance(), R.drawable.sign_phone_icon);
        } else if (appFilter.getType().equalsIgnoreCase(AppType.ALL_SMS.name())) {
            drawableIcon = ColorHelper.getDrawable(PortfolioApp.getInstance(), R.drawable.sign_message_icon);
        } else {
            try {
                drawableIcon = PortfolioApp.getInstance().getPackageManager().getApplicationIcon(appFilter.getType());
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not installed, drawableIcon stays null, and setImageDrawable
                // then clears the icon.
                Log.d(TAG, "Error when get icon of package name=" + appFilter.getType());
            }
        }
        appIcon.setImageDrawable(drawableIcon);
    }

    @Override
    public void setEmailChecked(boolean checked) {
        emailSwitch.setChecked(checked);
    }

    @Override
    public void setPhoneChecked(boolean checked) {
        // A stored on state shows as off while READ_PHONE_STATE is not granted.
        phoneSwitch.setChecked(checked && PermissionHelper.hasPermissions(mContext, Manifest.permission.READ_PHONE_STATE));
    }

    @Override
    public void setSmsChecked(boolean checked) {
        // Both READ_SMS and RECEIVE_SMS must be granted for the switch to show as on.
        smsSwitch.setChecked(checked && PermissionHelper.hasPermissions(mContext, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS));
    }

    @Override
    public void showVibrationStrength(boolean visible) {
        vibrationStrength.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Closing goes through the activity's back handling, so Cancel and a finish requested by
        // the presenter act like a back press.
        getActivity().onBackPressed();
    }

    @Override
    public void showBluetoothClosedError() {
        // Each added button id comes back as the code in onDialogFragmentResult, under the tag
        // given here.
        new AlertDialogFragment.Builder(R.layout.fragment_error_bluetooth_closed)
                .addButton(R.id.bt_settings)
                .addButton(R.id.iv_close)
                .addButton(R.id.bt_ok)
                .show(getChildFragmentManager(), "ERROR_BLUETOOTH_CLOSED");
    }

    @Override
    public void showReminderDialog(BaseModel baseModel) {
        // The layout depends on the model type. No case in onDialogFragmentResult handles the
        // NOTIFICATION_REMINDER tag.
        int resID = baseModel instanceof AppFilter ? R.layout.enable_app_notification_reminder_fragment : R.layout.enable_email_notification_reminder_fragment;
        new AlertDialogFragment.Builder(resID)
                .addButton(R.id.ok)
                .show(getChildFragmentManager(), "NOTIFICATION_REMINDER");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                presenter.save();
                break;
            case R.id.vibration_only_panel:
                // The new value is the inverse of the panel's selected flag, which
                // showVibrationOnly sets.
                presenter.setVibrationOnly(!vibrationOnlyPanel.isSelected());
                break;
            case R.id.not_receiving:
                presenter.onNotReceivingClicked();
                break;
            case R.id.remove:
                presenter.remove();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only during a user touch, so setChecked calls made from code do not
        // reach the presenter.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.email_switch:
                    presenter.setUseEmail(isChecked);
                    break;
                case R.id.phone_switch:
                    // Turning on goes through the permission check first; turning off needs no
                    // permission and reaches the presenter directly.
                    if (isChecked) {
                        onPhoneSwitchChecked();
                    } else {
                        presenter.setUsePhone(false);
                    }
                    break;
                case R.id.sms_switch:
                    if (isChecked) {
                        onSmsSwitchChecked();
                    } else {
                        presenter.setUseSms(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onHourSelected(int hour) {
        presenter.setHour(hour);
        // Picking an hour also turns off vibration only, so the chosen hour takes effect.
        presenter.setVibrationOnly(false);
    }

    @Override
    public void onDialogFragmentResult(String tag, int code, Intent data) {
        // Only the Bluetooth error dialog is handled; iv_close has no case and starts nothing.
        switch (tag) {
            case "ERROR_BLUETOOTH_CLOSED":
                switch (code) {
                    case R.id.bt_settings:
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        break;
                    case R.id.bt_ok:
                        // ACTION_REQUEST_ENABLE asks the system to turn Bluetooth on, while
                        // bt_settings opens the Bluetooth settings screen instead.
                        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        break;
                }
                break;
        }
    }

    /**
     * The annotation's value matches the request code passed to PermissionRequester.requestPermissions below.
     */
    @AfterPermissionGranted(1)
    private void onPhoneSwitchChecked() {
        // With the permission granted, the switch stays on and the presenter is told. Without it,
        // the switch goes back to off, the presenter is not told, and permission is requested with
        // code 1, the same value as the annotation.
        if (PermissionHelper.hasPermissions(mContext, Manifest.permission.READ_PHONE_STATE)) {
            phoneSwitch.setChecked(true);
            presenter.setUsePhone(true);
        } else {
            phoneSwitch.setChecked(false);
            PermissionRequester.requestPermissions(this, 1, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @AfterPermissionGranted(2)
    private void onSmsSwitchChecked() {
        // Both SMS permissions are checked and requested together under code 2.
        String[] permissions = new String[]{
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS
        };
        if (PermissionHelper.hasPermissions(mContext, permissions)) {
            smsSwitch.setChecked(true);
            presenter.setUseSms(true);
        } else {
            smsSwitch.setChecked(false);
            PermissionRequester.requestPermissions(this, 2, permissions);
        }
    }

    @Override
    public void showRemoveButtonText(BaseModel baseModel) {
        // Non-AppFilter models get the contact wording, as in showTitle.
        removeButton.setText(ResourceHelper.getString(mContext, baseModel instanceof AppFilter ? R.string.remove_app_detail_activity : R.string.remove_contact_detail_activity));
    }
}
