package com.solrerio;

import android.graphics.Rect;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.support.transition.VisibilityPropagation;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class SlidePropagation extends VisibilityPropagation {
    private float PROPAGATION_SPEED = 3.0f;
    private int mSlideEdge = Gravity.BOTTOM;

    public void setSide(int side) {
        this.mSlideEdge = side;
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier;
        Rect epicenter = transition.getEpicenter();
        // With no end values, or with a visible start, the delay is negated and positions come
        // from the start values. Otherwise the values are swapped so the end values are read.
        if (endValues == null || getViewVisibility(startValues) == View.VISIBLE) {
            directionMultiplier = -1;
        } else {
            // Position is taken from the end values when the view was not visible at the start
            directionMultiplier = 1;
            TransitionValues tempValues = startValues;
            startValues = endValues;
            endValues = tempValues;
        }
        int viewCenterX = getViewX(startValues);
        int viewCenterY = getViewY(startValues);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter, the center of the scene root's on-screen bounds is used,
            // translation included.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distance = ((float) calculateDistance(sceneRoot, viewCenterX, viewCenterY, epicenterX, epicenterY, left, top, right, bottom)) / getOrientationSize(sceneRoot);
        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        // The delay scales with distance and duration. For example, duration 300,
        // PROPAGATION_SPEED 3 and distance 0.5 give 50 ms, or -50 when the multiplier is -1.
        return Math.round((((float) (directionMultiplier * duration)) / this.PROPAGATION_SPEED) * distance);
    }

    private int calculateDistance(View sceneRoot, int viewCenterX, int viewCenterY, int epicenterX, int epicenterY, int l, int t, int r, int b) {
        int distance;
        int side = Gravity.RIGHT;
        // START and END are resolved into LEFT or RIGHT by layout direction. Other edges are used
        // as given, and unknown ones give distance 0.
        if (this.mSlideEdge == Gravity.START) {
            if (ViewCompat.getLayoutDirection(sceneRoot) != ViewCompat.LAYOUT_DIRECTION_RTL) {
                side = Gravity.LEFT;
            }
        } else if (this.mSlideEdge == Gravity.END) {
            if (ViewCompat.getLayoutDirection(sceneRoot) != ViewCompat.LAYOUT_DIRECTION_RTL) {
                side = Gravity.RIGHT;
            } else {
                side = Gravity.LEFT;
            }
        } else {
            side = this.mSlideEdge;
        }
        switch (side) {
            case Gravity.LEFT:
                distance = (r - viewCenterX) + Math.abs(epicenterY - viewCenterY);
                break;
            case Gravity.RIGHT:
                distance = (viewCenterX - l) + Math.abs(epicenterY - viewCenterY);
                break;
            case Gravity.TOP:
                distance = (b - viewCenterY) + Math.abs(epicenterX - viewCenterX);
                break;
            case Gravity.BOTTOM:
                distance = (viewCenterY - t) + Math.abs(epicenterX - viewCenterX);
                break;
            default:
                distance = 0;
                break;
        }
        return distance;
    }

    /**
     * This uses the unresolved edge: width for LEFT, RIGHT, START and END, height for anything
     * else.
     */
    private int getOrientationSize(ViewGroup sceneRoot) {
        switch (this.mSlideEdge) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.START:
            case Gravity.END:
                return sceneRoot.getWidth();
            default:
                return sceneRoot.getHeight();
        }
    }
}
