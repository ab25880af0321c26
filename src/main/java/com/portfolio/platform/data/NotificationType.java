package com.portfolio.platform.data;

import com.katespade.connected.R;

/**
 * The sections of the notifications list: a header per kind of filter, and the marker shown in a
 * section that holds no filter.
 */
public enum NotificationType {
    CONTACT(R.string.notifications_contacts_section_title),
    CONTACT_EMPTY(R.string.notifications_contacts_section_title),
    APP_FILTER(R.string.notifications_apps_section_title),
    APP_EMPTY(R.string.notifications_apps_section_title);

    private final int sectionTitleResId;

    NotificationType(int sectionTitleResId) {
        this.sectionTitleResId = sectionTitleResId;
    }

    public int getSectionTitleResId() {
        return sectionTitleResId;
    }
}
