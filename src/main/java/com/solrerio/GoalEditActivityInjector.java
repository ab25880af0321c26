/*
 * Hook for injecting the goal edit activity's members.
 */
package com.solrerio;

import com.portfolio.platform.activity.goal.edit.GoalEditActivity;

public interface GoalEditActivityInjector {
    void injectMembers(GoalEditActivity goalEditActivity);
}
