package com.solrerio;

/**
 * One bar of a dotted bar chart: its value in dots of the chart's scale.
 */
public class ChartBarData {
    private float value;

    public ChartBarData(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
