package com.portfolio.platform.enums;

/**
 * The dashboard's tabs. The tab travels as its ordinal, and ordinal 0 (TAB_UNKNOWN) means that no
 * tab was chosen yet, so the order stays.
 */
public enum DashboardTab {
    TAB_UNKNOWN,
    TAB_ACTIVITY,
    TAB_SLEEP,
    TAB_GOAL,
    TAB_CUSTOM_LINK
}
