/*
 * Runs the main notification settings screen: a master switch, a list of notification entries with
 * add buttons, and the onboarding flows for first use and for notification-listener access. The
 * list adapter reports add and item taps back here. Contact adds and item edits go to the
 * presenter, app adds open the app search directly, and the goto methods start the contact search,
 * hour editor or color editor for a given device. Results of the onboarding activity and the
 * access dialog come back through onActivityResult and onDialogFragmentResult and are passed to
 * the presenter. setPresenter must run before onResume, which starts the presenter; onPause stops
 * it.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.fsl.shared.BaseModel;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.notifications.NotificationsOnboardingActivity;
import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.activity.notifications.search.app.NotificationsSearchAppActivity;
import com.portfolio.platform.activity.notifications.search.contact.NotificationsSearchContactActivity;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;

import java.util.List;

public class NotificationsFragment extends BaseFragment implements View.OnClickListener,
        NotificationsContract.NotificationsView, AlertDialogFragment.DialogListener {

    public static final String TAG = NotificationsFragment.class.getSimpleName();

    /**
     * onDialogFragmentResult matches on this string, so it must stay equal to the tag passed to show().
     */
    private static final String TAG_ACCESS_NOTIFICATIONS_ONBOARDING = "ACCESS_NOTIFICATIONS_ONBOARDING";

    /**
     * Request code for the onboarding activity; it must differ from the access-settings code below
     * so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_NOTIFICATIONS_ONBOARDING = 0;

    /**
     * Request code for the system notification-access settings screen.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION_ACCESS = 1999;

    private NotificationsContract.NotificationsPresenter presenter;
    private NotificationListAdapter adapter;
    /**
     * Its checked state gates the add buttons and enables or disables the list.
     */
    private SwitchCompat notificationSwitch;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.notifications_main_fragment");
        return inflater.inflate(R.layout.notifications_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        final Context context = getContext();
        ImageView leftButtonView = (ImageView) view.findViewById(R.id.left_button);
        notificationSwitch = (SwitchCompat) view.findViewById(R.id.right_switch);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        TextView headerView = (TextView) view.findViewById(R.id.title);
        headerView.setText(ResourceHelper.getString(context, R.string.notifications));
        leftButtonView.setImageResource(R.drawable.ic_back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        itemDecorator.setDrawable(ColorHelper.getDrawable(getContext(), R.drawable.notification_item_decoration));
        recyclerView.addItemDecoration(itemDecorator);
        adapter = new NotificationListAdapter(context, new NotificationListAdapter.ItemListener() {
            @Override
            public void onAddClicked(NotificationType type) {
                // Add taps are ignored while notifications are switched off.
                if (notificationSwitch.isChecked()) {
                    switch (type) {
                        case CONTACT:
                            MFLogger.d(TAG, "onAddNotifications CONTACT");
                            // Passes false here, while a finished onboarding calls
                            // addContacts(true).
                            presenter.addContacts(false);
                            break;
                        case APP_FILTER:
                            MFLogger.d(TAG, "onAddNotifications APP_FILTER");
                            // App filters skip the presenter and open the app search for the
                            // active device; any other type is ignored.
                            NotificationsSearchAppActivity.start(getContext(), PortfolioApp.getInstance().getActiveDeviceSerial());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemClicked(WrapperBaseFeatureModel model) {
                // Devices that support color notifications open the color editor; others open the
                // hour editor with the entry's current HourNotification.
                if (DeviceHelper.isColorNotificationSupported(PortfolioApp.getInstance().getActiveDeviceSerial())) {
                    presenter.editColor(model.getBaseFeatureModel());
                } else {
                    HourNotification hourNotification = model.getNotification();
                    presenter.editHour(model.getBaseFeatureModel(), hourNotification);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        leftButtonView.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MFLogger.d(TAG, "onCheckedChanged: isChecked = " + isChecked);
                // Only a change made by the user is passed on to the presenter
                if (buttonView.isPressed()) {
                    presenter.setNotificationsEnabled(isChecked);
                }
                // Runs on every change of state, including programmatic ones from showSwitch, so
                // the list's enabled state follows the switch either way.
                adapter.setEnabled(isChecked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        // The presenter must already be set through setPresenter, or this call throws
        // NullPointerException.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        presenter.stop();
    }

    @Override
    public void setPresenter(NotificationsContract.NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNotificationsOnboarding() {
        MFLogger.d(TAG, "showNotificationsOnboarding");
        // The outcome arrives in onActivityResult under request code 0.
        NotificationsOnboardingActivity.startForResult(NotificationsFragment.this, REQUEST_NOTIFICATIONS_ONBOARDING);
    }

    @Override
    public void showAccessNotificationsOnboarding() {
        MFLogger.d(TAG, "showAccessNotificationsOnboarding");
        // onDialogFragmentResult treats the result code as the id of the pressed button and acts
        // only on R.id.ok, so close leads to no further action here.
        new AlertDialogFragment.Builder(R.layout.fragment_notification_access)
                .addButton(R.id.close)
                .addButton(R.id.ok)
                .show(getChildFragmentManager(), TAG_ACCESS_NOTIFICATIONS_ONBOARDING);
    }

    @Override
    public void showSwitch(boolean notificationEnabled) {
        MFLogger.d(TAG, "showSwitch: notificationEnabled = " + notificationEnabled);
        // Setting the switch fires its change listener with isPressed false, which updates the
        // list without calling back into the presenter.
        notificationSwitch.setChecked(notificationEnabled);
    }

    @Override
    public void showData(List<Object> dataList) {
        MFLogger.d(TAG, "showData: dataList = " + dataList.size());
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void gotoSearchContact(String deviceId, boolean enabled) {
        NotificationsSearchContactActivity.start(getContext(), deviceId, enabled);
    }

    @Override
    public void gotoEditHour(String deviceId, BaseModel baseModel, HourNotification hourNotification) {
        MFLogger.d(TAG, "gotoEditHour: deviceId = " + deviceId + ", baseModel = " + baseModel + ", hourNotification = " + hourNotification);
        NotificationsEditHourActivity.start(getContext(), deviceId, baseModel, hourNotification);
    }

    @Override
    public void gotoEditColor(String deviceId, BaseModel baseModel) {
        MFLogger.d(TAG, "goToEditColor: deviceId = " + deviceId + ", baseModel = " + baseModel);
        NotificationsEditColorActivity.start(getContext(), deviceId, baseModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_NOTIFICATIONS_ONBOARDING:
                // OK moves on to adding contacts, cancel closes the host activity and reports
                // RESULT_OK to its caller, and any other code only rechecks the permission.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        MFLogger.d(TAG, "REQUEST_NOTIFICATIONS_ONBOARDING RESULT_OK");
                        presenter.addContacts(true);
                        break;
                    case Activity.RESULT_CANCELED:
                        MFLogger.d(TAG, "REQUEST_NOTIFICATIONS_ONBOARDING RESULT_CANCELED");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    default:
                        MFLogger.d(TAG, "REQUEST_NOTIFICATIONS_ONBOARDING default");
                        presenter.checkPermission();
                        break;
                }
                break;
            case REQUEST_NOTIFICATION_PERMISSION_ACCESS:
                MFLogger.d(TAG, "onActivityResult() - REQUEST_NOTIFICATION_PERMISSION_ACCESS");
                // The user may or may not have granted access in system settings, so the presenter
                // checks again on return.
                presenter.checkPermission();
                break;
            default:
                // Request codes not started here go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // A switch on a String compares with equals and throws NullPointerException on a null tag.
        switch (tag) {
            case TAG_ACCESS_NOTIFICATIONS_ONBOARDING:
                switch (resultCode) {
                    case R.id.ok:
                        MFLogger.d(TAG, "ACCESS_NOTIFICATIONS_ONBOARDING ok");
                        // Opens the system screen where notification-listener access is granted,
                        // under request code 1999 so the return is handled in onActivityResult.
                        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_NOTIFICATION_PERMISSION_ACCESS);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it acts like the system back button.
        switch (v.getId()) {
            case R.id.left_button:
                MFLogger.d(TAG, "onClick left_button");
                getActivity().onBackPressed();
                break;
        }
    }
}
