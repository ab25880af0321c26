// Stand-in for the maker's wearables data library: an e-mail address of a stored contact (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

@DatabaseTable(tableName = "emailAddress")
public class EmailAddress extends BaseModel {

    @DatabaseField(columnName = "contactId", foreign = true)
    private Contact contact;
    @DatabaseField(columnName = "address")
    private String address;

    EmailAddress() {
        // For ORMLite.
    }

    public EmailAddress(String address) {
        this.address = address;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
