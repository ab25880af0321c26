/*
 * Stores each device's contact groups and app filters in five ORMLite tables taken from the
 * app-wide database helper, and pushes the enabled ones to the device through ButtonService.
 * Creation fills a filter with the device id, a free colour and an hour before storing it. getRows
 * merges both kinds into WrapperBaseFeatureModel rows that the hour, colour and send paths all
 * read. Every database failure here surfaces as an IllegalStateException rather than a silent
 * default.
 */
package com.portfolio.platform.data.source;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification filters of each device in the app's database: contact groups (one contact
 * each, with its numbers and e-mail addresses) and app filters, each with its colour and hour.
 * sendFilters writes the enabled ones to the device.
 */
public class NotificationsRepository {
    /** The master switch of the notifications screen. */
    public static final String KEY_NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED";

    private final Dao<ContactGroup, Integer> contactGroupDao;
    private final Dao<Contact, Integer> contactDao;
    private final Dao<PhoneNumber, Integer> phoneNumberDao;
    private final Dao<EmailAddress, Integer> emailAddressDao;
    private final Dao<AppFilter, Integer> appFilterDao;

    public NotificationsRepository() {
        // The helper comes from the PortfolioApp singleton, so the application must be set up
        // before this repository is built.
        DatabaseHelper databaseHelper = PortfolioApp.getInstance().getDatabaseHelper();
        try {
            contactGroupDao = databaseHelper.getDao(ContactGroup.class);
            contactDao = databaseHelper.getDao(Contact.class);
            phoneNumberDao = databaseHelper.getDao(PhoneNumber.class);
            emailAddressDao = databaseHelper.getDao(EmailAddress.class);
            appFilterDao = databaseHelper.getDao(AppFilter.class);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot open the notification tables", e);
        }
    }

    public List<ContactGroup> getContactGroups(String deviceId) {
        return queryByDevice(contactGroupDao, deviceId);
    }

    public List<AppFilter> getAppFilters(String deviceId) {
        return queryByDevice(appFilterDao, deviceId);
    }

    private static <T> List<T> queryByDevice(Dao<T, Integer> dao, String deviceId) {
        try {
            // Both list getters share this query; a device with no filters gives an empty list.
            return dao.queryBuilder().where().eq("deviceId", new SelectArg(deviceId)).query();
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the notification filters", e);
        }
    }

    public static List<WrapperBaseFeatureModel> toRows(List<? extends BaseFeatureModel> filters) {
        List<WrapperBaseFeatureModel> rows = new ArrayList<>();
        for (BaseFeatureModel filter : filters) {
            // Each filter is wrapped with an HourNotification built from its stored hour and
            // vibration flag, keeping the input order.
            rows.add(new WrapperBaseFeatureModel(filter, new HourNotification(filter.getHour(), filter.isVibrationOnly())));
        }
        return rows;
    }

    /**
     * An hour of 1..12 that no filter of the device uses; empty when all are taken.
     */
    public HourNotification getFreeHour(String deviceId) {
        Set<Integer> used = new HashSet<>();
        // Hours of both contact groups and app filters count as used.
        for (WrapperBaseFeatureModel row : getRows(deviceId)) {
            used.add(row.getBaseFeatureModel().getHour());
        }
        // Scans upward, so with hours 1, 2 and 4 taken the answer is 3, not vibration-only; with
        // all twelve taken the no-argument HourNotification comes back.
        for (int hour = 1; hour <= 12; hour++) {
            if (!used.contains(hour)) {
                return new HourNotification(hour, false);
            }
        }
        return new HourNotification();
    }

    private List<WrapperBaseFeatureModel> getRows(String deviceId) {
        // Contact groups come before app filters, and sendFilters keeps that order.
        List<WrapperBaseFeatureModel> rows = toRows(getContactGroups(deviceId));
        rows.addAll(toRows(getAppFilters(deviceId)));
        return rows;
    }

    /**
     * A colour of the device's family that no filter of the device uses, else the first one;
     * NOCOLOR for a family without colours.
     */
    private String getFreeColor(String deviceId) {
        Set<String> used = new HashSet<>();
        for (WrapperBaseFeatureModel row : getRows(deviceId)) {
            used.add(row.getBaseFeatureModel().getColor());
        }
        List<ColorOption> options = ColorOption.getColorOptions(DeviceIdentityUtils.getDeviceFamily(deviceId));
        // NOCOLOR is taken out so it is only returned for a family whose list holds nothing else.
        options.remove(ColorOption.NOCOLOR);
        // The first unused colour wins; with options A and B and A already used, B is chosen.
        for (ColorOption option : options) {
            if (!used.contains(option.name())) {
                return option.name();
            }
        }
        // When every colour is taken the first option repeats rather than failing.
        return options.isEmpty() ? ColorOption.NOCOLOR.name() : options.get(0).name();
    }

    private void prepare(BaseFeatureModel filter, String deviceId, String name, HourNotification hourNotification) {
        filter.setDeviceId(deviceId);
        filter.setName(name);
        filter.setEnabled(true);
        // The new filter is not stored yet, so it never counts itself as using the colour.
        filter.setColor(getFreeColor(deviceId));
        // Only the hour is copied; the vibration flag is left as the new object has it.
        filter.setHour(hourNotification.getHour());
    }

    public void createAppFilter(String deviceId, String type, String name) {
        AppFilter appFilter = new AppFilter(type);
        // App filters start from the no-argument HourNotification's hour instead of a chosen one.
        prepare(appFilter, deviceId, name, new HourNotification());
        try {
            appFilterDao.create(appFilter);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot save the app filter", e);
        }
    }

    /**
     * Stores the contact, with its numbers and addresses, in a new contact group of the device.
     */
    public void createContactGroup(String deviceId, Contact contact, HourNotification hourNotification) {
        ContactGroup contactGroup = new ContactGroup();
        prepare(contactGroup, deviceId, contact.getDisplayName(), hourNotification);
        // The contact is linked to its group before either is stored, and the group is created
        // first so it is in the table when the contact row referring to it is written.
        contact.setContactGroup(contactGroup);
        try {
            contactGroupDao.create(contactGroup);
            contactDao.create(contact);
            // Numbers and addresses are pointed at the contact only after it has been created, so
            // each child row refers to the stored contact.
            for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                phoneNumber.setContact(contact);
                phoneNumberDao.create(phoneNumber);
            }
            for (EmailAddress emailAddress : contact.getEmailAddresses()) {
                emailAddress.setContact(contact);
                emailAddressDao.create(emailAddress);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot save the contact", e);
        }
    }

    /**
     * Stores the hour notification of the app filter, or of the contact group with its contact's
     * switches.
     */
    public void update(BaseFeatureModel filter, Contact contact, HourNotification hourNotification) {
        try {
            if (filter instanceof AppFilter) {
                // The stored row is reloaded by id, so only the hour and vibration flag from
                // hourNotification change; other edits on the passed filter are not saved.
                AppFilter appFilter = appFilterDao.queryForSameId((AppFilter) filter);
                setHour(appFilter, hourNotification);
                appFilterDao.update(appFilter);
            } else {
                // Any filter that is not an AppFilter is taken to be a ContactGroup.
                ContactGroup contactGroup = contactGroupDao.queryForSameId((ContactGroup) filter);
                setHour(contactGroup, hourNotification);
                contactGroupDao.update(contactGroup);
                // The contact is relinked to the reloaded group and saved with its fields as
                // passed, which is how its switches are stored.
                contact.setContactGroup(contactGroup);
                contactDao.update(contact);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot save the notification", e);
        }
    }

    private static void setHour(BaseFeatureModel filter, HourNotification hourNotification) {
        filter.setHour(hourNotification.getHour());
        filter.setVibrationOnly(hourNotification.isVibrationOnly());
    }

    /**
     * Deletes the app filter, or the contact group with its contact, numbers and addresses.
     */
    public void delete(BaseFeatureModel filter, Contact contact) {
        try {
            if (filter instanceof AppFilter) {
                // For an app filter the contact argument is not used.
                appFilterDao.delete((AppFilter) filter);
                return;
            }
            // Numbers and addresses are removed by contactId before the contact, and the contact
            // before its group, so children go before what they refer to.
            DeleteBuilder<PhoneNumber, Integer> phoneNumbers = phoneNumberDao.deleteBuilder();
            phoneNumbers.where().eq("contactId", new SelectArg(contact.getId()));
            phoneNumbers.delete();
            DeleteBuilder<EmailAddress, Integer> emailAddresses = emailAddressDao.deleteBuilder();
            emailAddresses.where().eq("contactId", new SelectArg(contact.getId()));
            emailAddresses.delete();
            contactDao.delete(contact);
            contactGroupDao.delete((ContactGroup) filter);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot delete the notification", e);
        }
    }

    /**
     * Writes the device's enabled filters with their hours to the device; none while the master
     * switch is off.
     */
    public void sendFilters(String deviceId) {
        List<WrapperBaseFeatureModel> filters = new ArrayList<>();
        // A master switch that was never set counts as on.
        if (PreferencesManager.getSharedPreferences().getBoolean(KEY_NOTIFICATIONS_ENABLED, true)) {
            for (WrapperBaseFeatureModel row : getRows(deviceId)) {
                if (row.getBaseFeatureModel().isEnabled()) {
                    filters.add(row);
                }
            }
        }
        // The list is written even when empty, as it is with the switch off or no filter enabled.
        ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), deviceId, ButtonService.SETTING_NOTIFICATIONS, filters);
    }
}
