package com.portfolio.platform.model;

/**
 * One row of a settings list: either a section header or a text row with a title, a value, a click
 * handler and an optional background.
 */
public class SettingsWrapper {
    public interface ClickListener {
        void onClick(SettingsWrapper wrapper);
    }

    private boolean header;
    private String title;
    private String value;
    private ClickListener clickListener;
    private int backgroundRes = -1;

    public static SettingsWrapper buildHeader(String title) {
        SettingsWrapper wrapper = new SettingsWrapper();
        wrapper.header = true;
        wrapper.title = title;
        return wrapper;
    }

    public static SettingsWrapper buildTextSetting(String title, String value, ClickListener clickListener) {
        return buildTextSetting(title, value, clickListener, -1);
    }

    /**
     * A background resource of -1 leaves the row without one.
     */
    public static SettingsWrapper buildTextSetting(String title, String value, ClickListener clickListener, int backgroundRes) {
        SettingsWrapper wrapper = new SettingsWrapper();
        wrapper.title = title;
        wrapper.value = value;
        wrapper.clickListener = clickListener;
        wrapper.backgroundRes = backgroundRes;
        return wrapper;
    }

    public boolean isHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
