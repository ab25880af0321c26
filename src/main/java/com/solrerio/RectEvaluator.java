/*
 * Interpolates a Rect for property animations by moving each of its four edges on its own from the
 * start value to the end value.
 */
package com.solrerio;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator<Rect> {
    private Rect target;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect target) {
        this.target = target;
    }

    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        // Each edge is the start plus the given fraction of its distance, truncated toward zero:
        // left going from 0 to 10 at fraction 0.25 gives 2.
        int x1 = startValue.left + ((int) ((endValue.left - startValue.left) * fraction));
        int y1 = startValue.top + ((int) ((endValue.top - startValue.top) * fraction));
        int x2 = startValue.right + ((int) ((endValue.right - startValue.right) * fraction));
        int y2 = startValue.bottom + ((int) ((endValue.bottom - startValue.bottom) * fraction));
        // Reuse the given Rect when one was supplied
        if (this.target == null) {
            return new Rect(x1, y1, x2, y2);
        }
        // The same Rect comes back on every call, so a caller that keeps a frame must copy it.
        this.target.set(x1, y1, x2, y2);
        return this.target;
    }
}
