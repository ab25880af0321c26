/*
 * Checks that an IdleCounter is idle only at zero and rejects a decrement below zero, then that
 * GlobalCounterRegistry's shared counter follows increment and decrement the same way.
 */
package com.solrerio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IdleCounterTest {
    @Test
    public void idleAtZeroAndCorruptedBelowIt() {
        IdleCounter counter = new IdleCounter("test");
        assertTrue(counter.isIdle());
        counter.increment();
        assertFalse(counter.isIdle());
        counter.decrement();
        assertTrue(counter.isIdle());
        try {
            counter.decrement();
            fail();
        } catch (IllegalArgumentException expected) {
            // Even though the decrement was rejected, the counter is left not idle.
            assertFalse(counter.isIdle());
        }
    }

    @Test
    public void globalRegistryCountsSharedWork() {
        GlobalCounterRegistry.increment();
        assertFalse(GlobalCounterRegistry.getCounter().isIdle());
        // Matched with the increment so the shared counter ends idle.
        GlobalCounterRegistry.decrement();
        assertTrue(GlobalCounterRegistry.getCounter().isIdle());
    }
}
