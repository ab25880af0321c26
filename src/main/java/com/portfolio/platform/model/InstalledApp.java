package com.portfolio.platform.model;

/**
 * An entry of the app picker: an installed app by its package name, or the calls or messages
 * entry by its AppType name.
 */
public class InstalledApp {
    private final String title;
    private final String type;
    private boolean selected;

    public InstalledApp(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
