/*
 * Pairs a stored feature filter with its hour notification so one list row can show both. Both
 * references are fixed at construction and returned as given.
 */
package com.portfolio.platform.model;

import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

/**
 * One row of the notifications list: a stored filter with its hour notification.
 */
public class WrapperBaseFeatureModel {
    private final BaseFeatureModel baseFeatureModel;
    private final HourNotification notification;

    public WrapperBaseFeatureModel(BaseFeatureModel baseFeatureModel, HourNotification notification) {
        this.baseFeatureModel = baseFeatureModel;
        this.notification = notification;
    }

    public BaseFeatureModel getBaseFeatureModel() {
        return baseFeatureModel;
    }

    public HourNotification getNotification() {
        return notification;
    }
}
