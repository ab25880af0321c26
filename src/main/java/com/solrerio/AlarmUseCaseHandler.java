package com.solrerio;

/**
 * Runs the alarm screen's use cases (the active mapping set lookup), as UseCaseHandler does for
 * the other presenters.
 */
public class AlarmUseCaseHandler extends UseCaseHandler {
}
