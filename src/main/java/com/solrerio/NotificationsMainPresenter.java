/*
 * Builds the notifications list once onboarding has been shown: checks notification access, shows
 * the master switch from preferences, and fills a flat list of section headers, rows and empty
 * markers for contacts, then apps. Switch changes are stored and the filters resent to the device,
 * while the add, colour and hour actions only pass deviceId on to the view's navigation.
 */
package com.solrerio;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the notifications list: the first-run onboarding, the notification access check, the
 * master switch and the contact and app sections.
 */
public class NotificationsMainPresenter implements NotificationsContract.NotificationsPresenter {
    /**
     * Preference key; while it is false, start shows only the onboarding.
     */
    static final String KEY_ONBOARDING_DID_SHOW = "NOTIFICATION_ONBOARDING_DID_SHOW";

    private final Context context;
    private final NotificationsContract.NotificationsView view;
    private final String deviceId;
    private final NotificationsRepository repository = new NotificationsRepository();

    public NotificationsMainPresenter(Context context, NotificationsContract.NotificationsView view, String deviceId) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (!PreferencesManager.getSharedPreferences().getBoolean(KEY_ONBOARDING_DID_SHOW, false)) {
            view.showNotificationsOnboarding();
            // Returning here keeps the list, the switch and the access check from loading until
            // onboarding is done.
            return;
        }
        checkPermission();
        // The switch is on when the preference was never set.
        view.showSwitch(PreferencesManager.getSharedPreferences().getBoolean(NotificationsRepository.KEY_NOTIFICATIONS_ENABLED, true));
        List<Object> data = new ArrayList<>();
        // With no contacts and two apps the list reads CONTACT, CONTACT_EMPTY, APP_FILTER, then
        // the two app rows.
        addSection(data, NotificationType.CONTACT, NotificationsRepository.toRows(repository.getContactGroups(deviceId)), NotificationType.CONTACT_EMPTY);
        addSection(data, NotificationType.APP_FILTER, NotificationsRepository.toRows(repository.getAppFilters(deviceId)), NotificationType.APP_EMPTY);
        view.showData(data);
    }

    @Override
    public void stop() {
    }

    private static void addSection(List<Object> data, NotificationType title, List<WrapperBaseFeatureModel> rows, NotificationType empty) {
        data.add(title);
        // An empty section gets its empty marker in place of rows, so each header is always
        // followed by something.
        if (rows.isEmpty()) {
            data.add(empty);
        } else {
            data.addAll(rows);
        }
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        PreferencesManager.getInstance().setBoolean(NotificationsRepository.KEY_NOTIFICATIONS_ENABLED, enabled);
        // The filters are resent so the device follows the new switch state.
        repository.sendFilters(deviceId);
    }

    @Override
    public void addContacts(boolean enabled) {
        view.gotoSearchContact(deviceId, enabled);
    }

    @Override
    public void editColor(BaseModel baseModel) {
        view.gotoEditColor(deviceId, baseModel);
    }

    @Override
    public void editHour(BaseModel baseModel, HourNotification hourNotification) {
        view.gotoEditHour(deviceId, baseModel, hourNotification);
    }

    /**
     * Asks for notification access while the app is not among the enabled notification listeners.
     */
    @Override
    public void checkPermission() {
        if (!NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            view.showAccessNotificationsOnboarding();
        }
    }
}
