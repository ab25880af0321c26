/*
 * Builds the contact list for a notification picker from the phone's contacts, marks those already
 * stored for the device, and saves the new picks. start loads the list once, pushes it to the view
 * and shows how many contacts count as picked. selectContact toggles one wrapper and refreshes
 * that count. saveContacts stores each pick that was not preselected, sends the device's filters
 * and hands the first assigned hour to the view. The contacts field is shared by all three, so
 * selectContact and saveContacts rely on start having filled it.
 */
package com.solrerio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.model.ContactWrapper;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the phone's contacts by section letter and keeps up to six of them picked.
 */
public class NotificationsSearchContactPresenter implements ContactContract.ContactPresenter {
    /**
     * The cap counts preselected entries as well as new picks, so with four stored contacts only
     * two more can be picked.
     */
    private static final int MAX_SELECTED = 6;

    private final Context context;
    private final ContactContract.ContactView view;
    private final String deviceId;
    /**
     * Used here only to label the save button and to go back to the view in onContactsSaved.
     */
    private final boolean enabled;
    private final NotificationsRepository repository = new NotificationsRepository();
    /**
     * Null until the first start and kept afterwards, so later starts reuse the same wrappers and
     * their selection flags.
     */
    private List<ContactWrapper> contacts;

    public NotificationsSearchContactPresenter(Context context, ContactContract.ContactView view, String deviceId, boolean enabled) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        this.enabled = enabled;
        // The presenter registers itself during construction, so the view must already exist and
        // accept it.
        view.setPresenter(this);
    }

    /**
     * The contacts are read once, so picks survive the pause of a permission request.
     */
    @Override
    public void start() {
        view.updateSaveButtonText(enabled);
        if (contacts == null) {
            contacts = loadContacts();
        }
        view.showData(contacts);
        int count = countSelected();
        // The second argument is true only when at least one contact counts: a count of 0 gives
        // false, and 2 gives true.
        view.showSelectedCount(count, count > 0);
    }

    @Override
    public void stop() {
    }

    /**
     * Stored contacts are matched to phone contacts by display name only. If the Contacts query
     * returns no cursor, an empty unsorted list comes back.
     */
    private List<ContactWrapper> loadContacts() {
        List<ContactWrapper> wrappers = new ArrayList<>();
        Map<String, Contact> storedContacts = new HashMap<>();
        for (ContactGroup contactGroup : repository.getContactGroups(deviceId)) {
            for (Contact contact : contactGroup.getContacts()) {
                // When two stored groups hold the same display name, the later one overwrites the
                // earlier, so only one stored contact per name survives.
                storedContacts.put(contact.getDisplayName(), contact);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return wrappers;
        }
        try {
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(0);
                String displayName = cursor.getString(1);
                List<PhoneNumber> phoneNumbers = new ArrayList<>();
                // Runs one phone query and one email query for each contact, so N contacts cost 1
                // + 2N provider queries.
                for (String number : readColumn(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId)) {
                    phoneNumbers.add(new PhoneNumber(number));
                }
                List<EmailAddress> emailAddresses = new ArrayList<>();
                for (String address : readColumn(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.CONTACT_ID, contactId)) {
                    emailAddresses.add(new EmailAddress(address));
                }
                // On a match the stored contact is wrapped as is, and the numbers and addresses
                // just read are discarded. The third constructor argument is true only in this
                // case.
                Contact stored = storedContacts.get(displayName);
                wrappers.add(stored != null ? new ContactWrapper(stored, displayName, true)
                        : new ContactWrapper(new Contact(displayName, phoneNumbers, emailAddresses), displayName, false));
            }
        } finally {
            // The finally block closes the cursor even when a sub-query throws.
            cursor.close();
        }
        Collections.sort(wrappers, new Comparator<ContactWrapper>() {
            @Override
            public int compare(ContactWrapper first, ContactWrapper second) {
                // Orders by section character first, then by name ignoring case. Two names in the
                // same section, "bob" and "Ann", compare as "ann" before "bob". String.valueOf
                // turns a null name into "null" instead of throwing.
                int bySection = Character.compare(first.getSortKeyInRightFormat(), second.getSortKeyInRightFormat());
                return bySection != 0 ? bySection
                        : String.valueOf(first.getContact().getDisplayName()).compareToIgnoreCase(String.valueOf(second.getContact().getDisplayName()));
            }
        });
        return wrappers;
    }

    /**
     * Collects one column from every row whose contact-id column equals contactId, which is passed
     * as a bound selection argument. It returns an empty list when the cursor is null or no rows
     * match.
     */
    private static List<String> readColumn(ContentResolver resolver, Uri uri, String column, String contactIdColumn, String contactId) {
        List<String> values = new ArrayList<>();
        Cursor cursor = resolver.query(uri, new String[]{column}, contactIdColumn + " = ?", new String[]{contactId}, null);
        if (cursor == null) {
            return values;
        }
        try {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    private int countSelected() {
        int count = 0;
        for (ContactWrapper contact : contacts) {
            // An entry that is both selected and preselected is counted once.
            if (contact.isSelected() || contact.isPreSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Toggles the contact; a seventh pick is refused.
     */
    @Override
    public void selectContact(ContactWrapper contactWrapper) {
        // Unselecting is always allowed. Selecting needs the count to be below the cap, so at 6 a
        // tap on an unpicked contact changes nothing and the same count is shown again.
        if (contactWrapper.isSelected()) {
            contactWrapper.setSelected(false);
        } else if (countSelected() < MAX_SELECTED) {
            contactWrapper.setSelected(true);
        }
        int count = countSelected();
        view.showSelectedCount(count, count > 0);
    }

    @Override
    public void saveContacts(List<ContactWrapper> selectedContacts) {
        // Returns null when every selected contact was preselected, and the view then receives
        // null.
        HourNotification hourNotification = storeContacts(selectedContacts);
        repository.sendFilters(deviceId);
        view.onContactsSaved(deviceId, enabled, NotificationType.CONTACT.name(), hourNotification);
    }

    /**
     * Returns the hour notification given to the first newly stored contact.
     */
    private HourNotification storeContacts(List<ContactWrapper> selectedContacts) {
        HourNotification firstHour = null;
        for (ContactWrapper contactWrapper : selectedContacts) {
            if (!contactWrapper.isPreSelected()) {
                // Only the first new contact asks for a free hour, and the rest get a blank
                // HourNotification. Picks [A preselected, B, C] give B the free hour and return
                // it. If getFreeHour returns null, firstHour stays null and the next contact asks
                // again.
                HourNotification hourNotification = firstHour == null ? repository.getFreeHour(deviceId) : new HourNotification();
                repository.createContactGroup(deviceId, contactWrapper.getContact(), hourNotification);
                if (firstHour == null) {
                    firstHour = hourNotification;
                }
            }
        }
        return firstHour;
    }
}
