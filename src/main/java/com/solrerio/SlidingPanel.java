/*
 * Keeps itself shifted down by its own height while closed, so it sits below its own bounds; open
 * brings it to zero translation, at once or over 300 ms.
 */
package com.solrerio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom edge of its place when opened.
 */
public class SlidingPanel extends FrameLayout {
    private static final long SLIDE_DURATION = 300;
    private boolean opened;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Each size change while closed hides the panel again at the new height; once opened, size
        // changes leave it in place.
        if (!opened) {
            setTranslationY(height);
        }
    }

    public boolean isOpen() {
        return opened;
    }

    public void open(boolean animate) {
        // The flag is set before moving, so a size change during the slide does not push the panel
        // back down.
        opened = true;
        if (animate) {
            animate().translationY(0).setDuration(SLIDE_DURATION).start();
        } else {
            setTranslationY(0);
        }
    }
}
