/*
 * Inflates a horizontal row of feature icons and texts and lets callers set each part. A tap goes
 * to onClick, which reports the locked flag, the shown name and the set gesture to a
 * ButtonFeatureListener. Both the gesture and the listener must be set before a tap reports
 * anything. The name reported is whatever the name view shows at that moment, whether it came from
 * android:text or from setName.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;

/**
 * One watch button and the feature on it: icons, the feature name (android:text gives the first
 * one), a description and an edit mark. A tap reports the button's gesture to the listener.
 */
public class ButtonFeatureView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives each reported tap; of its arguments, only the locked flag, the feature name and the
     * gesture come from this view.
     */
    public interface ButtonFeatureListener {
        void onGestureChecked(boolean isLockedFeature, String featureName, Mapping mapping, Gesture gesture, String action);
    }

    private final ImageView icon;
    private final ImageView subIcon;
    private final ImageView subIconTemp;
    private final TextView name;
    private final TextView description;
    private final TextView editText;
    private ButtonFeatureListener listener;
    /**
     * Only passed on to the listener; a locked row still reports taps.
     */
    private boolean locked;
    private Gesture gesture;

    public ButtonFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_button_feature, this, true);
        icon = (ImageView) findViewById(R.id.iv_feature_icon);
        subIcon = (ImageView) findViewById(R.id.iv_feature_sub_icon);
        subIconTemp = (ImageView) findViewById(R.id.iv_feature_sub_icon_temp);
        name = (TextView) findViewById(R.id.tv_feature_name);
        description = (TextView) findViewById(R.id.tv_feature_description);
        editText = (TextView) findViewById(R.id.tv_feature_edit);
        // Reads the standard text attribute from the layout tag; without it, getText returns null
        // and the name starts empty.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        name.setText(attributes.getText(0));
        // The TypedArray is recycled as soon as its one value is read, as the framework requires.
        attributes.recycle();
        setOnClickListener(this);
    }

    public void setListener(ButtonFeatureListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    public void setName(String featureName) {
        name.setText(featureName);
    }

    public void setDescription(String text) {
        description.setText(text);
        // A null or empty description collapses its view, so the row lays out without a blank
        // line.
        description.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * 0 clears the sub icon.
     */
    public void setSubIcon(int resId) {
        subIcon.setImageResource(resId);
    }

    public void setVisibilityIcon(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setVisibilitySubIconTemp(int visibility) {
        subIconTemp.setVisibility(visibility);
    }

    public void setVisibleEditTextView(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden edit mark takes no space.
        editText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A button that no mapping or fixed feature gave a gesture has nothing to report.
     */
    @Override
    public void onClick(View v) {
        if (listener != null && gesture != null) {
            listener.onGestureChecked(locked, name.getText().toString(), null, gesture, null);
        }
    }
}
