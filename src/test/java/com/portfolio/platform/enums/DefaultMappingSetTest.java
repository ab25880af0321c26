/*
 * Checks the default button-to-action mappings chosen by serial number prefix, both alone and when
 * the caller passes mappings of its own. assertRow compares one mapping's gesture and action; the
 * test looks up rows for several prefixes and then checks the merged list for one prefix.
 */
package com.portfolio.platform.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultMappingSetTest {

    private static void assertRow(Mapping mapping, Gesture gesture, int action) {
        assertEquals(gesture, mapping.getGesture());
        assertEquals(action, mapping.getAction());
    }

    @Test
    public void eachProductGroupHasItsRowsInOrderAndGivenMappingsTakeTheirGesturesPlace() {
        // The prefix of the serial selects the product group whose rows come back, in a fixed
        // order.
        assertRow(DefaultMappingSet.getDefaultMappingList("W0K0000001").get(0), Gesture.SAM_BT1_SINGLE_PRESS, 2005);
        // A lowercase serial is still expected to get its group's first row.
        assertRow(DefaultMappingSet.getDefaultMappingList("r0k0000001").get(0), Gesture.TRIPLE_PRESS, 101);
        // A prefix outside every known group gives an empty list.
        assertTrue(DefaultMappingSet.getDefaultMappingList("L9Z9000001").isEmpty());
        Mapping middle = new Mapping();
        middle.setGesture(Gesture.SAM_BT2_PRESSED);
        Mapping tap = new Mapping();
        tap.setGesture(Gesture.TRIPLE_PRESS);
        List<Mapping> holland = DefaultMappingSet.getDefaultMappingList("L0K0000001", Arrays.asList(middle, tap));
        // The merged list for this prefix still has four rows, so a given mapping does not simply
        // add a row.
        assertEquals(4, holland.size());
        assertRow(holland.get(0), Gesture.SAM_BT1_PRESSED, 2001);
        assertRow(holland.get(2), Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 202);
        // The given object itself, not a copy, sits at the last index.
        assertSame(middle, holland.get(3));
        // Given mappings are not returned on their own when the prefix is unknown; the list stays
        // empty.
        assertTrue(DefaultMappingSet.getDefaultMappingList("L9Z9000001", Arrays.asList(middle)).isEmpty());
    }
}
