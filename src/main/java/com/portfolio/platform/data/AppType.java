package com.portfolio.platform.data;

/**
 * The app filters that stand for all calls and all messages; an AppFilter of either kind holds
 * the name as its type in place of a package name.
 */
public enum AppType {
    ALL_CALLS,
    ALL_SMS
}
