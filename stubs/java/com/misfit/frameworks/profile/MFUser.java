// Stand-in for the maker's profile library: the signed-in user's profile (kept by the account backend replacement).
package com.misfit.frameworks.profile;

import android.content.Context;

public class MFUser {

    public enum Unit {
        METRIC,
        IMPERIAL
    }

    public enum Gender {
        MALE,
        FEMALE,
        OTHER
    }

    private String userId;
    private String email;
    private String firstName;
    private String lastName;
    private String profilePicture;
    /** "yyyy-MM-dd". */
    private String birthday;
    private Gender gender;
    private boolean dataSync;
    private boolean isEmailProgress;
    private boolean registrationComplete;
    private Unit userUnitsHeight = Unit.METRIC;
    private Unit userUnitsWeight = Unit.METRIC;
    private Unit userUnitsDistance = Unit.METRIC;
    /** 0 until the fitness steps of onboarding set them. */
    private float heightInCentimeters;
    private float weightInKilograms;
    private int stepGoal;
    private int sleepGoalMinutes;

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static MFUser getCurrentUser(Context context) {
        return MFProfile.getInstance().getCurrentUser();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setDataSync(boolean dataSync) {
        this.dataSync = dataSync;
    }

    /**
     * The app marks the end of its onboarding with setRegistrationComplete.
     */
    public boolean isAllOnboardingComplete() {
        return registrationComplete;
    }

    public void setIsEmailProgress(boolean isEmailProgress) {
        this.isEmailProgress = isEmailProgress;
    }

    public void setRegistrationComplete(boolean registrationComplete) {
        this.registrationComplete = registrationComplete;
    }

    public Unit getUserUnitsHeight() {
        return userUnitsHeight;
    }

    public void setUserUnitsHeight(Unit userUnitsHeight) {
        this.userUnitsHeight = userUnitsHeight;
    }

    public Unit getUserUnitsWeight() {
        return userUnitsWeight;
    }

    public void setUserUnitsWeight(Unit userUnitsWeight) {
        this.userUnitsWeight = userUnitsWeight;
    }

    public Unit getUserUnitsDistance() {
        return userUnitsDistance;
    }

    public void setUserUnitsDistance(Unit userUnitsDistance) {
        this.userUnitsDistance = userUnitsDistance;
    }

    public float getHeightInCentimeters() {
        return heightInCentimeters;
    }

    public void setHeightInCentimeters(float heightInCentimeters) {
        this.heightInCentimeters = heightInCentimeters;
    }

    public float getWeightInKilograms() {
        return weightInKilograms;
    }

    public void setWeightInKilograms(float weightInKilograms) {
        this.weightInKilograms = weightInKilograms;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getSleepGoalMinutes() {
        return sleepGoalMinutes;
    }

    public void setSleepGoalMinutes(int sleepGoalMinutes) {
        this.sleepGoalMinutes = sleepGoalMinutes;
    }
}
