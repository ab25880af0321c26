package com.solrerio;

/**
 * Declares no members; all behaviour comes from BasePolicyFragment.
 */
public class PlaceholderPagerFragment extends BasePolicyFragment {
}
