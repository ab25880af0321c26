/*
 * Builds the widget with only a title attribute and checks that the title shows the resolved
 * string while the image and subtitle are hidden with GONE.
 */
package com.portfolio.platform.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageBlackbgWidgetTest {
    @Test
    public void showsOnlyTheGivenParts() {
        MessageBlackbgWidget widget = new MessageBlackbgWidget(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.mbb_title, "@string/monday").build());
        TextView title = widget.findViewById(R.id.empty_title);
        assertEquals("Monday", title.getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.empty_image).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.empty_sub_title).getVisibility());
    }
}
