package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.katespade.connected.R;

/**
 * A count wheel beside a unit wheel and a done button. The unit wheel shows the period units when
 * they are given, else the frequency units, in the plural while the count is above 1. Done hands
 * the count, the period index, the frequency index and the picker type to the listener; the index
 * of the pair that is not shown comes back as it was given.
 */
public class ChooseTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    private final NumberPicker valuePicker;
    private final NumberPicker unitPicker;
    private TimePickedListener listener;
    private String[] singularUnits = new String[0];
    private String[] pluralUnits = new String[0];
    private boolean showsPeriod;
    private int periodIndex;
    private int frequencyIndex;
    private int pickerType;

    public interface TimePickedListener {
        void onDone(int value, int periodIndex, int frequencyIndex, int pickerType);
    }

    public ChooseTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valuePicker = ChooseAlarmPicker.addPicker(this, this);
        unitPicker = ChooseAlarmPicker.addPicker(this, this);
        Button doneButton = new Button(context);
        doneButton.setText(R.string.done);
        doneButton.setOnClickListener(this);
        addView(doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(TimePickedListener listener) {
        this.listener = listener;
    }

    public void setup(int max, int min, String[] periodSingularUnits, String[] periodPluralUnits,
                      String[] frequencySingularUnits, String[] frequencyPluralUnits, int pickerType,
                      int value, int periodIndex, int frequencyIndex) {
        this.pickerType = pickerType;
        this.periodIndex = periodIndex;
        this.frequencyIndex = frequencyIndex;
        showsPeriod = periodSingularUnits != null;
        singularUnits = showsPeriod ? periodSingularUnits : frequencySingularUnits;
        pluralUnits = showsPeriod ? periodPluralUnits : frequencyPluralUnits;
        valuePicker.setMinValue(min);
        valuePicker.setMaxValue(max);
        valuePicker.setValue(Math.max(min, Math.min(max, value)));
        unitPicker.setDisplayedValues(null);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(singularUnits.length - 1);
        showUnits();
        unitPicker.setValue(Math.max(0, Math.min(singularUnits.length - 1, showsPeriod ? periodIndex : frequencyIndex)));
    }

    private void showUnits() {
        unitPicker.setDisplayedValues(valuePicker.getValue() > 1 ? pluralUnits : singularUnits);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        if (picker == valuePicker) {
            showUnits();
        }
    }

    @Override
    public void onClick(View view) {
        if (showsPeriod) {
            periodIndex = unitPicker.getValue();
        } else {
            frequencyIndex = unitPicker.getValue();
        }
        if (listener != null) {
            listener.onDone(valuePicker.getValue(), periodIndex, frequencyIndex, pickerType);
        }
    }
}
