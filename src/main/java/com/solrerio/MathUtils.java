package com.solrerio;

public class MathUtils {
    /**
     * The rounded mean of total over count; 0 when there is nothing to count.
     */
    public static int average(int total, int count) {
        if (count == 0) {
            return 0;
        }
        return Math.round((float) total / count);
    }
}
