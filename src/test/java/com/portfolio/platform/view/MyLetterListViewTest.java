/*
 * Checks that touching the letter bar reports the letter under the finger only when it changes,
 * and that the touched letter is drawn in a highlight colour until the finger lifts. touch sends
 * synthetic events at x 10, and drawnColors records the paint colour of each drawText call.
 */
package com.portfolio.platform.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.katespade.connected.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyLetterListViewTest {
    private final List<Character> touched = new ArrayList<>();

    /**
     * Down time and event time are both 0, and the x position is fixed at 10 inside the
     * 20-pixel-wide view.
     */
    private static void touch(MyLetterListView view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** The colour each letter is drawn in, top to bottom. */
    private static List<Integer> drawnColors(MyLetterListView view) {
        final List<Integer> colors = new ArrayList<>();
        // Only drawText is overridden, so the list gets one colour per letter, in drawing order.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    @Test
    public void touchPicksTheLetterUnderTheFingerAndHighlightsIt() {
        Context context = RuntimeEnvironment.getApplication();
        MyLetterListView view = new MyLetterListView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mll_textColor, "#00ff00").build());
        new FrameLayout(context).addView(view);
        // A height of 520 over 26 letters gives each letter 20 pixels. A touch at y 260 falls in
        // slot 13, 'N', and y 265 is still 'N', so it reports nothing. A touch at y 10 is 'A', and
        // y 600 is beyond the last slot and reports nothing. That gives two callbacks.
        view.layout(0, 0, 20, 520);
        view.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(char c) {
                touched.add(c);
            }
        });

        touch(view, MotionEvent.ACTION_DOWN, 260);
        touch(view, MotionEvent.ACTION_DOWN, 265);
        touch(view, MotionEvent.ACTION_MOVE, 10);
        touch(view, MotionEvent.ACTION_MOVE, 600);
        assertEquals(2, touched.size());
        assertEquals('N', (char) touched.get(0));
        assertEquals('A', (char) touched.get(1));

        // 'A', the last letter touched, is drawn in brightOrange and the rest in the styled green.
        List<Integer> colors = drawnColors(view);
        assertEquals(26, colors.size());
        assertEquals(context.getResources().getColor(R.color.brightOrange), (int) colors.get(0));
        assertEquals(Color.GREEN, (int) colors.get(1));

        // Lifting the finger clears the highlight.
        touch(view, MotionEvent.ACTION_UP, 10);
        assertEquals(Color.GREEN, (int) drawnColors(view).get(0));
    }
}
