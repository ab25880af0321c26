package com.portfolio.platform.model.link;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.PortfolioApp;

/**
 * The features a button can run, each with the action code a mapping carries.
 */
public enum FeatureLink {
    PLAY_PAUSE(101, R.string.play_pause, R.drawable.ic_feature_music, true),
    NEXT_TRACK(102, R.string.next_track, R.drawable.ic_feature_music, true),
    PREVIOUS_TRACK(103, R.string.previous_track, R.drawable.ic_feature_music, true),
    TOGGLE(201, R.string.feature_toggle, R.drawable.ic_feature_toggle, false),
    LOCKED(202, R.string.feature_locked, R.drawable.ic_feature_locked, false),
    RING_PHONE(301, R.string.feature_ring_phone, R.drawable.ic_feature_ring_phone, true),
    TAKE_PHOTO(401, R.string.feature_take_photo, R.drawable.ic_feature_take_photo, true),
    GOAL_TRACKING(1000, R.string.feature_goal_tracking, R.drawable.ic_feature_goal, true),
    ACTIVITY(2001, R.string.feature_activity, R.drawable.ic_feature_activity, false),
    NOTIFICATIONS(2002, R.string.feature_notifications, R.drawable.ic_feature_notifications, false),
    TIME_ZONE(2004, R.string.feature_time_zone, R.drawable.ic_feature_time_zone, false),
    ALARM(2005, R.string.feature_alarm, R.drawable.ic_feature_alarm, false),
    COUNTDOWN(2008, R.string.feature_countdown, R.drawable.ic_feature_countdown, false),
    WEATHER(3001, R.string.feature_weather, R.drawable.ic_feature_weather, false),
    COMMUTE(3005, R.string.feature_commute, R.drawable.ic_feature_commute, false);

    private final int linkAction;
    private final int nameRes;
    private final int imageActive;
    private final boolean trackerFeature;

    FeatureLink(int linkAction, int nameRes, int imageActive, boolean trackerFeature) {
        this.linkAction = linkAction;
        this.nameRes = nameRes;
        this.imageActive = imageActive;
        this.trackerFeature = trackerFeature;
    }

    public int getLinkAction() {
        return linkAction;
    }

    public String getName() {
        return PortfolioApp.getInstance().getString(nameRes);
    }

    public int getImageActive() {
        return imageActive;
    }

    /**
     * The small picture of the feature, the same art as its icon.
     */
    public int getThumb() {
        return imageActive;
    }

    /**
     * Whether a device of the family can be given the feature: trackers (RMM) only run the music,
     * ring phone, photo and goal tracking features; watches run all. TOGGLE and LOCKED are the
     * fixed functions of a watch's bottom button, never given.
     */
    public boolean isSupportedBy(MFDeviceFamily deviceFamily) {
        return this != TOGGLE && this != LOCKED && (deviceFamily != MFDeviceFamily.DEVICE_FAMILY_RMM || trackerFeature);
    }

    /**
     * The feature of the action that the family can be given, or null.
     */
    public static FeatureLink getFeatureLinkByAction(MFDeviceFamily deviceFamily, int action) {
        for (FeatureLink featureLink : values()) {
            if (featureLink.linkAction == action && featureLink.isSupportedBy(deviceFamily)) {
                return featureLink;
            }
        }
        return null;
    }
}
