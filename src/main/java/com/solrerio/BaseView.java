package com.solrerio;

/**
 * Base of the views of the MVP contracts; the presenter hands itself to its view.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
