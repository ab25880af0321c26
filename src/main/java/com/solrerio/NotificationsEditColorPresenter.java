/*
 * Fills a colour picker with the options for the device family derived from deviceId, then shows
 * the model being coloured: an app filter as such, a contact group through its first contact, and
 * any other model as a Contact.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.data.ColorOption;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Shows the colours of the device's family for one app filter or contact.
 */
public class NotificationsEditColorPresenter implements ColorOptionContract.Presenter {
    private final ColorOptionContract.ColorOptionView view;
    private final String deviceId;
    private final BaseModel model;

    public NotificationsEditColorPresenter(ColorOptionContract.ColorOptionView view, String deviceId, BaseModel model) {
        this.view = view;
        this.deviceId = deviceId;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showColorOptions(ColorOption.getColorOptions(DeviceIdentityUtils.getDeviceFamily(deviceId)));
        if (model instanceof AppFilter) {
            view.showAppFilter((AppFilter) model);
        } else if (model instanceof ContactGroup) {
            // Only the group's first contact is shown.
            view.showContact(((ContactGroup) model).getContacts().get(0));
        } else {
            // Any model that is neither an AppFilter nor a ContactGroup must be a Contact for this
            // cast.
            view.showContact((Contact) model);
        }
    }

    @Override
    public void stop() {
    }
}
