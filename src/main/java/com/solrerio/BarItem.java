package com.solrerio;

/**
 * One bar of the night chart: a value plus the width and colour it is drawn with.
 */
public class BarItem {
    private float value;
    private float width;
    private int color;

    public BarItem(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
