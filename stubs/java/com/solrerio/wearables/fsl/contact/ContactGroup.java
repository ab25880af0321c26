// Stand-in for the maker's wearables data library: a notification filter for contacts (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "contactGroup")
public class ContactGroup extends BaseFeatureModel {

    @ForeignCollectionField(eager = true, maxEagerLevel = 2)
    private Collection<Contact> contacts;

    public ContactGroup() {
        // Also for ORMLite.
    }

    public List<Contact> getContacts() {
        return contacts == null ? new ArrayList<Contact>() : new ArrayList<>(contacts);
    }
}
