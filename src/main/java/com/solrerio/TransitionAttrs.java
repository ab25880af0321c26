/*
 * Groups framework attribute ids by the kind of transition element that reads them. When such an
 * array is passed to obtainStyledAttributes, each value's index matches the id's position, so the
 * order inside each array must stay fixed. The lint suppression covers ids newer than the minimum
 * API level.
 */
package com.solrerio;

import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
public class TransitionAttrs {

    /**
     * Package-private, unlike the public arrays below.
     */
    static final int[] targetAttrs = {
            android.R.attr.targetClass,
            android.R.attr.targetId,
            android.R.attr.excludeId,
            android.R.attr.excludeClass,
            android.R.attr.targetName,
            android.R.attr.excludeName};

    static final int[] sceneAttrs = {
            android.R.attr.fromScene,
            android.R.attr.toScene,
            android.R.attr.transition};

    public static final int[] animatorAttrs = {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder};

    public static final int[] resizeClipAttrs = {
            android.R.attr.resizeClip};

    public static final int[] visibilityModeAttrs = {
            android.R.attr.transitionVisibilityMode};

    public static final int[] fadingModeAttrs = {
            android.R.attr.fadingMode};

    public static final int[] reparentAttrs = {
            android.R.attr.reparent,
            android.R.attr.reparentWithOverlay};

    public static final int[] slideEdgeAttrs = {
            android.R.attr.slideEdge};

    public static final int[] orderingAttrs = {
            android.R.attr.transitionOrdering};

    public static final int[] angleAttrs = {
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle,};

    public static final int[] patternPathAttrs = {
            android.R.attr.patternPathData};

}
