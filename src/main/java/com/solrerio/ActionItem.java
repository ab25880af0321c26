package com.solrerio;

import android.graphics.drawable.Drawable;

/**
 * One entry of a pop-up menu or action sheet: an id, a title, an icon and a type ("0" an inner
 * row, "1" the last row), optionally disabled and with its own background and text colour.
 */
public class ActionItem {
    private int id;
    private String title;
    private Drawable icon;
    private Drawable originalIcon;
    private String type;
    private boolean enabled = true;
    private int backgroundResource = -1;
    private int textColorResource = -1;

    public ActionItem(int id, String title, Drawable icon, String type) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public ActionItem(int id, String title, Drawable icon, String type, boolean enabled) {
        this(id, title, icon, type);
        this.enabled = enabled;
    }

    public ActionItem(int id, String title, Drawable icon, String type, boolean enabled, int backgroundResource, int textColorResource) {
        this(id, title, icon, type, enabled);
        this.backgroundResource = backgroundResource;
        this.textColorResource = textColorResource;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setOriginalIcon(Drawable originalIcon) {
        this.originalIcon = originalIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * -1 when the item has no background of its own.
     */
    public int getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * -1 when the item has no text colour of its own.
     */
    public int getTextColorResource() {
        return textColorResource;
    }
}
