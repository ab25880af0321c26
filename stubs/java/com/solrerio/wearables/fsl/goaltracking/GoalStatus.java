// Stand-in for the maker's wearables data library: whether a goal is the running one or has ended.
package com.solrerio.wearables.fsl.goaltracking;

public enum GoalStatus {
    ACTIVE,
    ENDED
}
