package com.solrerio;

/**
 * Touch callbacks of the dotted bar charts. Each chart user overrides only the calls it needs:
 * a press calls onBarClicked, a move while pressed onBarDragged, and the release or cancel
 * onBarReleased.
 */
public abstract class OnBarClickListener {

    public void onBarTouched(int position, float x, float y) {
    }

    public void onBarClicked(int position, float x, float y) {
    }

    public void onBarDragged(int position, float x, float y) {
    }

    public void onBarReleased(int position) {
    }
}
