/*
 * Builds three equal-width number wheels in code and formats their values for an
 * OnValueChangeListener. This view receives every wheel's change in onValueChange, which reads all
 * three wheels rather than only the one that moved. The hour range starts at 1..12 and changes
 * only through applyTimeFormat, which also hides the AM/PM wheel in 24-hour mode. setTime expects
 * an hour in whichever range applyTimeFormat last set.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Hour, minute and AM/PM wheels. The listener gets two-digit hour and minute texts and "AM" or
 * "PM"; in 24-hour format the hour runs 00..23 and the third text is empty.
 */
public class ChooseAlarmPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final String[] AM_PM = {"AM", "PM"};

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private boolean is24HourFormat;
    private OnValueChangeListener onValueChangeListener;

    public interface OnValueChangeListener {
        void onValueChange(String hour, String minute, String amPm);
    }

    public ChooseAlarmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = addPicker(this, this);
        minutePicker = addPicker(this, this);
        amPmPicker = addPicker(this, this);
        setRange(hourPicker, 1, 12);
        setRange(minutePicker, 0, 59);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(AM_PM);
    }

    /**
     * Adds a wheel of equal width to the row, reporting its changes to listener.
     */
    static NumberPicker addPicker(LinearLayout row, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = new NumberPicker(row.getContext());
        // Keeps the wheel's inner text field from taking focus, so values change by scrolling
        // rather than typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(listener);
        // Width 0 with weight 1 gives every wheel an equal share of the row; ChooseTimePicker
        // builds its wheels through this method too.
        row.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        // Clearing the labels first keeps the old label array from being paired with the new
        // bounds while they change.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // One two-digit label per value: 1..12 gives "01".."12", and 0..23 gives "00".."23".
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format(Locale.US, "%02d", min + i);
        }
        picker.setDisplayedValues(values);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * Follows the phone's 12/24-hour setting.
     */
    public void applyTimeFormat(Context context) {
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // Skips the work when the mode is unchanged and the hour wheel already has the matching
        // range. A first call in 12-hour mode returns at once, since the constructor already set
        // 1..12.
        if (is24Hour == is24HourFormat && hourPicker.getMaxValue() == (is24Hour ? 23 : 12)) {
            return;
        }
        is24HourFormat = is24Hour;
        if (is24Hour) {
            setRange(hourPicker, 0, 23);
        } else {
            setRange(hourPicker, 1, 12);
        }
        amPmPicker.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the time without telling the listener. amPm is 0 for AM and 1 for PM.
     */
    public void setTime(int hour, int minute, int amPm) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        amPmPicker.setValue(amPm);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        if (onValueChangeListener != null) {
            // With hour 7, minute 5 and the second AM/PM entry, the listener gets "07", "05" and
            // "PM". In 24-hour mode the hidden AM/PM wheel keeps its value but is ignored.
            onValueChangeListener.onValueChange(String.format(Locale.US, "%02d", hourPicker.getValue()),
                    String.format(Locale.US, "%02d", minutePicker.getValue()),
                    is24HourFormat ? "" : AM_PM[amPmPicker.getValue()]);
        }
    }
}
