/*
 * Under an Arabic locale qualifier, an RTLEditText built without attributes is expected to have
 * its gravity set to right and centred vertically.
 */
package com.portfolio.platform.view;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RTLEditTextTest {
    @Test
    @Config(qualifiers = "ar")
    public void rightAlignsUnderARightToLeftLocale() {
        // A null attribute set means the gravity comes from the view itself, not from XML.
        RTLEditText editText = new RTLEditText(RuntimeEnvironment.getApplication(), null);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, editText.getGravity());
    }
}
