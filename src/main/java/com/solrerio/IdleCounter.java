/*
 * Counts work in progress with an AtomicInteger, so any thread may call it. isIdle reports true at
 * zero. A decrement that reaches zero runs the idle callback when one is set, and a decrement that
 * goes below zero throws IllegalArgumentException.
 */
package com.solrerio;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdleCounter implements Counter {
    private volatile Counter.IdleCallback idleCallback;
    private final AtomicInteger counter = new AtomicInteger(0);
    private final String name;

    @Override
    public boolean isIdle() {
        return this.counter.get() == 0;
    }

    public IdleCounter(String name) {
        this.name = name;
    }

    public void increment() {
        this.counter.getAndIncrement();
    }

    public void decrement() {
        int count = this.counter.decrementAndGet();
        // Notify the callback once the counter drops back to zero
        if (count == 0 && this.idleCallback != null) {
            this.idleCallback.onIdle();
        }
        if (count < 0) {
            throw new IllegalArgumentException("Counter has been corrupted!");
        }
    }
}
