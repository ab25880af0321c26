/*
 * Copies the contact's switches and the given hour notification into fields at construction, lets
 * the view edit those copies, and writes them only on save: the contact's flags are set, the
 * filter is updated with a new HourNotification and the filters are sent to the device. Remove
 * deletes and sends in the same way, and both close the screen.
 */
package com.solrerio;

import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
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
    private final BaseFeatureModel filter;
    private final NotificationsRepository repository = new NotificationsRepository();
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
        // A group stands for its first contact; a plain Contact is used as is; any other model,
        // such as an app filter, has no contact.
        if (model instanceof ContactGroup) {
            contact = ((ContactGroup) model).getContacts().get(0);
        } else if (model instanceof Contact) {
            contact = (Contact) model;
        } else {
            contact = null;
        }
        // For a Contact the filter is its contact group; otherwise the model itself is cast to
        // BaseFeatureModel.
        filter = model instanceof Contact ? contact.getContactGroup() : (BaseFeatureModel) model;
        // Only contacts carry the e-mail, call and message flags; otherwise they stay false.
        if (contact != null) {
            useEmail = contact.isUseEmail();
            usePhone = contact.isUseCall();
            useSms = contact.isUseSms();
        }
        // A null notification starts the editor from a new HourNotification's values.
        HourNotification notification = hourNotification != null ? hourNotification : new HourNotification();
        hour = notification.getHour();
        vibrationOnly = notification.isVibrationOnly();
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
        // The strength control is hidden on every start.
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
        // Only the field changes; the contact gets the value on save.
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
        // With Bluetooth off nothing is stored or sent and the screen stays open.
        if (!BluetoothUtils.isBluetoothEnable()) {
            view.showBluetoothClosedError();
            return;
        }
        if (contact != null) {
            contact.setUseEmail(useEmail);
            contact.setUseCall(usePhone);
            contact.setUseSms(useSms);
        }
        // The update runs before the send, so the filters sent include this change.
        repository.update(filter, contact, new HourNotification(hour, vibrationOnly));
        repository.sendFilters(deviceId);
        view.finish();
    }

    @Override
    public void remove() {
        // Removal does not check Bluetooth before sending.
        repository.delete(filter, contact);
        repository.sendFilters(deviceId);
        view.finish();
    }
}
