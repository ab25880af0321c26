package com.portfolio.platform.model;

/**
 * One row of the dashboard's drawer menu: a title, an optional second line and the feature the row
 * opens.
 */
public class CustomListItemModel {
    /**
     * The features the drawer can open. The value indexes the menu_left_icon and menu_left_color
     * arrays.
     */
    public enum FeatureNavigation {
        USER_PROFILE(0), MY_DEVICES(1), NOTIFICATIONS(2), COUNTDOWN(3), SECOND_TIMEZONE(4), ALARM(5), SETTINGS(6), LINK(7);

        private final int value;

        FeatureNavigation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String name;
    private String subName;
    private FeatureNavigation feature;

    /**
     * The third argument is not kept; every caller passes an empty string.
     */
    public CustomListItemModel(String name, String subName, String unused, FeatureNavigation feature) {
        this.name = name;
        this.subName = subName;
        this.feature = feature;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public FeatureNavigation getFeature() {
        return feature;
    }
}
