package com.portfolio.platform.model;

import android.text.TextUtils;

import com.solrerio.wearables.fsl.contact.Contact;

/**
 * A phone contact in the contact picker, with its sort key and whether it is picked now or was
 * stored before.
 */
public class ContactWrapper {
    private final Contact contact;
    private final String sortKey;
    private final boolean preSelected;
    private boolean selected;

    public ContactWrapper(Contact contact, String sortKey, boolean preSelected) {
        this.contact = contact;
        this.sortKey = sortKey;
        this.preSelected = preSelected;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPreSelected() {
        return preSelected;
    }

    /**
     * The section letter: the sort key's first letter in upper case, '#' for anything else.
     */
    public char getSortKeyInRightFormat() {
        if (TextUtils.isEmpty(sortKey)) {
            return '#';
        }
        char letter = Character.toUpperCase(sortKey.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? letter : '#';
    }
}
