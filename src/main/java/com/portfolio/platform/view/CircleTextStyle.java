package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A day letter that the user toggles on and off; the on state shows as the selected state of its
 * background and text colours.
 */
public class CircleTextStyle extends TextView implements View.OnClickListener {
    private OnStateChangeListener onStateChangeListener;
    private int id;
    private boolean stateEnabled;

    public interface OnStateChangeListener {
        void onDayToggled(int id, boolean enabled);
    }

    public CircleTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * id comes back as the first argument of onDayToggled.
     */
    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener, int id) {
        this.onStateChangeListener = onStateChangeListener;
        this.id = id;
    }

    /**
     * Shows the state without telling the listener.
     */
    public void setStateEnabled(boolean enabled) {
        this.stateEnabled = enabled;
        setSelected(enabled);
    }

    @Override
    public void onClick(View view) {
        setStateEnabled(!stateEnabled);
        if (onStateChangeListener != null) {
            onStateChangeListener.onDayToggled(id, stateEnabled);
        }
    }
}
