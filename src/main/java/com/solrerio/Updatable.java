package com.solrerio;

/**
 * Something that refreshes itself when told its source changed.
 */
public interface Updatable {
    void update();
}
