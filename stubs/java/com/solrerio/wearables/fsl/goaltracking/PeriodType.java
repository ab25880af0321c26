// Stand-in for the maker's wearables data library: the unit of how long a goal runs.
package com.solrerio.wearables.fsl.goaltracking;

public enum PeriodType {
    // Same values as Frequency, so a frequency's value gives its period unit.
    DAY(0),
    WEEK(1);

    private final int value;

    PeriodType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The period type with that value, or null when none has it.
     */
    public static PeriodType fromInt(int value) {
        for (PeriodType periodType : values()) {
            if (periodType.value == value) {
                return periodType;
            }
        }
        return null;
    }
}
