// Stand-in for the maker's wearables data library: one contact of a contact filter (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "contact")
public class Contact extends BaseModel {

    @DatabaseField(columnName = "contactGroupId", foreign = true)
    private ContactGroup contactGroup;
    @DatabaseField(columnName = "displayName")
    private String displayName;
    @DatabaseField(columnName = "useCall")
    private boolean useCall;
    @DatabaseField(columnName = "useSms")
    private boolean useSms;
    @DatabaseField(columnName = "useEmail")
    private boolean useEmail;
    @ForeignCollectionField(eager = true)
    private Collection<PhoneNumber> phoneNumbers;
    @ForeignCollectionField(eager = true)
    private Collection<EmailAddress> emailAddresses;

    Contact() {
        // For ORMLite.
    }

    public Contact(String displayName, List<PhoneNumber> phoneNumbers, List<EmailAddress> emailAddresses) {
        this.displayName = displayName;
        this.phoneNumbers = phoneNumbers;
        this.emailAddresses = emailAddresses;
    }

    public ContactGroup getContactGroup() {
        return contactGroup;
    }

    public void setContactGroup(ContactGroup contactGroup) {
        this.contactGroup = contactGroup;
    }

    public void setUseCall(boolean useCall) {
        this.useCall = useCall;
    }

    public void setUseSms(boolean useSms) {
        this.useSms = useSms;
    }

    public void setUseEmail(boolean useEmail) {
        this.useEmail = useEmail;
    }

    public boolean isUseCall() {
        return useCall;
    }

    public boolean isUseSms() {
        return useSms;
    }

    public boolean isUseEmail() {
        return useEmail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers == null ? new ArrayList<PhoneNumber>() : new ArrayList<>(phoneNumbers);
    }

    public List<EmailAddress> getEmailAddresses() {
        return emailAddresses == null ? new ArrayList<EmailAddress>() : new ArrayList<>(emailAddresses);
    }
}
