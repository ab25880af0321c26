/*
 * Checks how SlidePropagation turns a view's position into a transition start delay. sceneRoot
 * builds a live 1000 × 1000 activity root holding one view centred on (200, 800), with a chosen
 * layout direction. capture records values for the view at a given visibility. delay feeds a pair
 * of those captures to getStartDelay with a shared Slide. Each expected delay is worked out in the
 * comments from the distance to the chosen edge.
 */
package com.solrerio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.transition.Slide;
import android.support.transition.TransitionValues;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlidePropagationTest {
    private final SlidePropagation propagation = new SlidePropagation();
    private final Slide slide = new Slide();

    /** A 1000 × 1000 scene root on screen holding one 100 × 100 view centred on (200, 800) in it. */
    private FrameLayout sceneRoot(final boolean rightToLeft) {
        // The activity must be created, and later resumed and visible, so the root and its child
        // are laid out and report real screen positions.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // Overriding the layout direction lets one test compare left-to-right and right-to-left
        // without changing the locale.
        FrameLayout root = new FrameLayout(controller.get()) {
            @Override
            public int getLayoutDirection() {
                return rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            }
        };
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100, Gravity.TOP | Gravity.LEFT);
        // A 100 px view at margins (150, 750) spans 150–250 by 750–850, so its centre is (200,
        // 800).
        params.setMargins(150, 750, 0, 0);
        root.addView(new View(controller.get()), params);
        controller.get().setContentView(root, new ViewGroup.LayoutParams(1000, 1000));
        controller.start().resume().visible();
        return root;
    }

    private TransitionValues capture(View view, int visibility) {
        // Visibility is set before capture, so start and end values differ only in whether the
        // view is shown.
        view.setVisibility(visibility);
        TransitionValues values = new TransitionValues();
        values.view = view;
        propagation.captureValues(values);
        return values;
    }

    private long delay(FrameLayout root, int startVisibility, int endVisibility) {
        View view = root.getChildAt(0);
        TransitionValues start = capture(view, startVisibility);
        return propagation.getStartDelay(root, slide, start, capture(view, endVisibility));
    }

    @Test
    public void delayGrowsWithDistanceFromTheEdgeAndIsNegatedForDisappearingViews() {
        FrameLayout root = sceneRoot(false);
        // Bottom edge, no epicenter: (800 + |500 - 200|) / 1000 of 300 ms / 3.
        slide.setDuration(300);
        assertEquals(110, delay(root, View.INVISIBLE, View.VISIBLE));
        assertEquals(-110, delay(root, View.VISIBLE, View.INVISIBLE));
        // A negative duration gives the same 110 ms as 300 ms, and missing start and end values
        // give no delay.
        slide.setDuration(-1);
        assertEquals(110, delay(root, View.INVISIBLE, View.VISIBLE));
        assertEquals(0, propagation.getStartDelay(root, slide, null, null));
    }

    @Test
    public void startEdgeFollowsTheLayoutDirection() {
        // START means the left edge when left-to-right and the right edge when right-to-left.
        propagation.setSide(Gravity.START);
        // Left edge: (1000 - 200) + |500 - 800|; right edge: 200 + |500 - 800|.
        assertEquals(110, delay(sceneRoot(false), View.INVISIBLE, View.VISIBLE));
        // 500 / 1000 × 300 / 3 = 50 ms, against 1100 / 1000 × 300 / 3 = 110 ms from the left.
        assertEquals(50, delay(sceneRoot(true), View.INVISIBLE, View.VISIBLE));
        // CENTER is none of the four edges here, and the delay is 0.
        propagation.setSide(Gravity.CENTER);
        assertEquals(0, delay(sceneRoot(false), View.INVISIBLE, View.VISIBLE));
    }
}
