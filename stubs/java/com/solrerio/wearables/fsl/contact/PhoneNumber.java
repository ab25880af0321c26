// Stand-in for the maker's wearables data library: a phone number of a stored contact (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

@DatabaseTable(tableName = "phoneNumber")
public class PhoneNumber extends BaseModel {

    @DatabaseField(columnName = "contactId", foreign = true)
    private Contact contact;
    @DatabaseField(columnName = "number")
    private String number;

    PhoneNumber() {
        // For ORMLite.
    }

    public PhoneNumber(String number) {
        this.number = number;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
