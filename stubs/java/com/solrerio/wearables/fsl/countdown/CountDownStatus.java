// Stand-in for the maker's wearables data library: whether a countdown is running or has reached its end.
package com.solrerio.wearables.fsl.countdown;

public enum CountDownStatus {
    ACTIVE,
    COMPLETED
}
