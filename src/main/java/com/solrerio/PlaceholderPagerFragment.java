package com.solrerio;

/**
 * Declares no members; all behaviour comes from BaseFragment2.
 */
public class PlaceholderPagerFragment extends BaseFragment2 {
}
