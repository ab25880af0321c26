// Stand-in for the maker's wearables data library: how often a goal's target is counted.
package com.solrerio.wearables.fsl.goaltracking;

public enum Frequency {
    // The values index the unit arrays of the goal screens and match PeriodType's.
    DAILY(0),
    WEEKLY(1);

    private final int value;

    Frequency(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The frequency with that value, or null when none has it.
     */
    public static Frequency fromInt(int value) {
        for (Frequency frequency : values()) {
            if (frequency.value == value) {
                return frequency;
            }
        }
        return null;
    }
}
