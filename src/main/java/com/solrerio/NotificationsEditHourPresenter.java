package com.solrerio;

import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Edits one app filter, or one contact (a contact group stands for its first contact): the hour,
 * vibration only, and for a contact whether calls, messages and e-mails notify.
 */
public class NotificationsEditHourPresenter implements NotificationEditContract.Presenter {
    private final NotificationEditContract.EditView view;
    private final String deviceId;
    private final BaseModel model;
    private final Contact contact;
    private int hour;
    private boolean vibrationOnly;
    private boolean useEmail;
    private boolean usePhone;
    private boolean useSms;

    public NotificationsEditHourPresenter(NotificationEditContract.EditView view, String deviceId,
                                          BaseModel model, HourNotification hourNotification) {
        this.view = view;
        this.deviceId = deviceId;
        this.model = model;
        if (model instanceof ContactGroup) {
            contact = ((ContactGroup) model).getContacts().get(0);
        } else if (model instanceof Contact) {
            contact = (Contact) model;
        } else {
            contact = null;
        }
        if (contact != null) {
            useEmail = contact.isUseEmail();
            usePhone = contact.isUseCall();
            useSms = contact.isUseSms();
        }
        if (hourNotification != null) {
            hour = hourNotification.isEmpty() ? 0 : hourNotification.getHour();
            vibrationOnly = hourNotification.isVibrationOnly();
        }
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showTitle(model);
        view.showRemoveButtonText(model);
        if (model instanceof AppFilter) {
            view.showAppFilter((AppFilter) model);
        } else {
            view.showContact(contact);
            view.setEmailChecked(useEmail);
            view.setPhoneChecked(usePhone);
            view.setSmsChecked(useSms);
        }
        view.showHour(hour);
        view.showVibrationOnly(vibrationOnly);
        view.showVibrationStrength(false);
    }

    @Override
    public void stop() {
    }

    @Override
    public void setHour(int hour) {
        this.hour = hour;
        view.showHour(hour);
    }

    @Override
    public void setVibrationOnly(boolean vibrationOnly) {
        this.vibrationOnly = vibrationOnly;
        view.showVibrationOnly(vibrationOnly);
    }

    @Override
    public void setUseEmail(boolean useEmail) {
        this.useEmail = useEmail;
    }

    @Override
    public void setUsePhone(boolean usePhone) {
        this.usePhone = usePhone;
    }

    @Override
    public void setUseSms(boolean useSms) {
        this.useSms = useSms;
    }

    @Override
    public void onNotReceivingClicked() {
        view.showReminderDialog(model);
    }

    @Override
    public void save() {
        if (!BluetoothUtils.isBluetoothEnable()) {
            view.showBluetoothClosedError();
            return;
        }
        store();
        sendFilters();
        view.finish();
    }

    @Override
    public void remove() {
        delete();
        sendFilters();
        view.finish();
    }

    private void store() {
        // TODO(notifications): store the model of deviceId with hour, vibrationOnly and the use flags.
    }

    private void delete() {
        // TODO(notifications): delete the model and its hour notification for deviceId.
    }

    private void sendFilters() {
        // TODO(pairing): send the enabled filters of deviceId to the device.
    }
}
