/*
 * Checks that ProximityCircleView draws one ring centred in its bounds, using the styled stroke,
 * and that the type changes the ring's alpha, colour and radius. The anonymous Canvas records the
 * last drawCircle call's centre, radius and paint.
 */
package com.portfolio.platform.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.katespade.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProximityCircleViewTest {
    /**
     * The centre x, centre y and radius from the last drawCircle call, overwritten on each draw.
     */
    private final float[] circle = new float[3];
    private Paint paint;
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawCircle(float cx, float cy, float radius, Paint drawn) {
            circle[0] = cx;
            circle[1] = cy;
            circle[2] = radius;
            paint = drawn;
        }
    };

    @Test
    public void drawsTheRingOfEachTypeWithTheStyledStroke() {
        ProximityCircleView view = new ProximityCircleView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pc_strokeWidth, "6px").addAttribute(R.attr.pc_normalColor, "#0000ff")
                .addAttribute(R.attr.pc_highlightColor, "#ff0000").addAttribute(R.attr.pc_type, "0").build());
        // Bounds of 200 by 300 put the centre at (100, 150).
        view.layout(0, 0, 200, 300);

        view.draw(canvas);
        assertEquals(6f, paint.getStrokeWidth(), 0f);
        assertEquals(51, paint.getAlpha());
        // Type 0 draws with alpha 51 (20 percent of 255). The alpha byte is forced to opaque so
        // that only the RGB part is compared with blue.
        assertEquals(Color.BLUE, paint.getColor() | 0xff000000);
        assertEquals(100f, circle[0], 0f);
        assertEquals(150f, circle[1], 0f);
        assertEquals(80f, circle[2], 0f);

        // Type 3 switches to full alpha, the highlight colour and a radius of 40 in the same
        // bounds.
        view.setType(3);
        view.draw(canvas);
        assertEquals(255, paint.getAlpha());
        assertEquals(Color.RED, paint.getColor());
        assertEquals(40f, circle[2], 0f);
    }
}
