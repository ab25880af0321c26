package com.portfolio.platform.model;

/**
 * A ringtone the phone can play when the device rings it.
 */
public class Ringtone {
    private final String name;
    private final String uri;

    public Ringtone(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
