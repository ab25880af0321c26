package com.solrerio;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator<Rect> {
    private Rect target;

    public RectEvaluator() {
    }

    /**
     * With a target, the same Rect is returned every frame. Callers must not keep a result across
     * frames.
     */
    public RectEvaluator(Rect target) {
        this.target = target;
    }

    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        Rect parameters;
        // Offsets are truncated toward zero. For example, left 0→10 at fraction 0.55 gives 5.
        int x1 = startValue.left + ((int) (((float) (endValue.left - startValue.left)) * fraction));
        int y1 = startValue.top + ((int) (((float) (endValue.top - startValue.top)) * fraction));
        int x2 = startValue.right + ((int) (((float) (endValue.right - startValue.right)) * fraction));
        int y2 = startValue.bottom + ((int) (((float) (endValue.bottom - startValue.bottom)) * fraction));
        // Reuse the given Rect when one was supplied
        if (this.target == null) {
            parameters = new Rect(x1, y1, x2, y2);
        } else {
            this.target.set(x1, y1, x2, y2);
            parameters = this.target;
        }
        return parameters;
    }
}
