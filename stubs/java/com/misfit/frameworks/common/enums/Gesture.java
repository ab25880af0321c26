// Stand-in for the maker's common library: the button gestures a watch or tracker reports.
package com.misfit.frameworks.common.enums;

public enum Gesture {
    NONE(0),
    SAM_BT1_PRESSED(1),
    SAM_BT2_PRESSED(2),
    SAM_BT3_PRESSED(3),
    SAM_BT1_SINGLE_PRESS(4),
    SAM_BT2_SINGLE_PRESS(5),
    SAM_BT3_SINGLE_PRESS(6),
    SAM_BT3_SINGLE_PRESS_AND_HOLD(7),
    DOUBLE_PRESS(8),
    TRIPLE_PRESS(9);

    private final int value;

    Gesture(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
