package com.portfolio.platform.enums;

/**
 * The dashboard views whose last update is remembered, to play their animation once per update.
 */
public enum LastUpdatedType {
    ACTIVITY_DAY,
    ACTIVITY_DAY_DETAILS,
    ACTIVITY_WEEK,
    ACTIVITY_MONTH,
    SLEEP_DAY,
    SLEEP_WEEK,
    SLEEP_MONTH
}
