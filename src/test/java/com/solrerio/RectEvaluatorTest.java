/*
 * Checks that RectEvaluator interpolates each edge of a Rect, and that one built around a target
 * Rect fills and returns that same object.
 */
package com.solrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectEvaluatorTest {
    @Test
    public void interpolatesEachEdgeTruncatingAndReusesTheTarget() {
        Rect start = new Rect(0, 0, 10, 10);
        Rect end = new Rect(10, 10, 20, 20);
        // 0.55 of a 10-pixel move is 5.5 on every edge, truncated to 5.
        assertEquals(new Rect(5, 5, 15, 15), new RectEvaluator().evaluate(0.55f, start, end));
        Rect target = new Rect();
        RectEvaluator evaluator = new RectEvaluator(target);
        assertSame(target, evaluator.evaluate(1f, start, end));
        assertEquals(end, target);
    }
}
