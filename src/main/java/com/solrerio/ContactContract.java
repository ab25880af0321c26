/*
 * Splits the contact picker into a view and a presenter. The presenter receives picks and the save
 * request. It answers through the view's save-button text, selected count, contact list, cleared
 * selection and the saved-contacts callback.
 */
package com.solrerio;

import com.portfolio.platform.model.ContactWrapper;
import com.portfolio.platform.provider.HourNotification;

import java.util.List;

/**
 * Contract for the contact picker: at most six contacts.
 */
public interface ContactContract {
    interface ContactView extends BaseView<ContactPresenter> {
        void updateSaveButtonText(boolean enabled);

        void showSelectedCount(int count, boolean showCount);

        void showData(List<ContactWrapper> contactList);

        void clearSelection();

        void onContactsSaved(String deviceId, boolean enabled, String notificationType, HourNotification hourNotification);
    }

    interface ContactPresenter extends BasePresenter {
        void selectContact(ContactWrapper contactWrapper);

        void saveContacts(List<ContactWrapper> contacts);
    }
}
