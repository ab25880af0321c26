/*
 * Holds one process-wide IdleCounter named GLOBAL, and its static methods forward increments and
 * decrements to it.
 */
package com.solrerio;

public class GlobalCounterRegistry {
    private static final IdleCounter globalCounter = new IdleCounter("GLOBAL");

    public static void increment() {
        globalCounter.increment();
    }

    public static void decrement() {
        globalCounter.decrement();
    }

    public static Counter getCounter() {
        return globalCounter;
    }
}
