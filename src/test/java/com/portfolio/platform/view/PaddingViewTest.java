/*
 * Checks that PaddingView measures at least the given fractions of the screen width and height,
 * whatever the measure specs ask for. The expected minimums are computed the same way the test
 * assumes the view does.
 */
package com.portfolio.platform.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;

import com.katespade.connected.R;
import com.solrerio.DimensionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaddingViewTest {
    @Test
    public void measuresAtLeastTheScreenFractions() {
        Context context = RuntimeEnvironment.getApplication();
        PaddingView view = new PaddingView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pv_widthFraction, "0.5").addAttribute(R.attr.pv_heightFraction, "0.25").build());
        // Minimum size is the fraction times the screen size, rounded; on a 1080-pixel-wide screen
        // 0.5 would give 540.
        int minimumWidth = Math.round(0.5f * DimensionHelper.getScreenWidth(context));
        int minimumHeight = Math.round(0.25f * DimensionHelper.getScreenHeight(context));

        // An unspecified width and an AT_MOST of 1 both still yield the minimums, so the fractions
        // win even over a smaller upper bound.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(1, MeasureSpec.AT_MOST));
        assertEquals(minimumWidth, view.getMeasuredWidth());
        assertEquals(minimumHeight, view.getMeasuredHeight());

        // When the specs are larger than the minimums, the view takes the full 5000 and 4000, so
        // it uses the larger of the spec size and the minimum.
        view.measure(MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        assertEquals(5000, view.getMeasuredWidth());
        assertEquals(4000, view.getMeasuredHeight());
    }
}
