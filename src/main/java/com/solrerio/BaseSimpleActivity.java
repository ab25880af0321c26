package com.solrerio;

/**
 * A plain screen on BaseActivity.
 */
public class BaseSimpleActivity extends BaseActivity {
}
