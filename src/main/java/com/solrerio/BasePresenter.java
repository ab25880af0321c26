package com.solrerio;

/**
 * Base of the presenters of the MVP contracts: the view starts its presenter when it is shown
 * and stops it when it is hidden.
 */
public interface BasePresenter {
    void start();

    void stop();
}
