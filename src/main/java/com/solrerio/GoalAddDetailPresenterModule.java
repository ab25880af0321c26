/*
 * Holds the view, goal name and device id given at construction. The provide factories read the
 * view and the device id through its package-private getters.
 */
package com.solrerio;

public class GoalAddDetailPresenterModule {

    private final GoalAddDetailContract.GoalAddDetailView view;
    private final String goalName;
    private final String mDeviceId;

    public GoalAddDetailPresenterModule(GoalAddDetailContract.GoalAddDetailView view, String name, String deviceId) {
        this.view = view;
        this.goalName = name;
        this.mDeviceId = deviceId;
    }

    GoalAddDetailContract.GoalAddDetailView getView() {
        return view;
    }

    String getDeviceId() { return mDeviceId; }
}
