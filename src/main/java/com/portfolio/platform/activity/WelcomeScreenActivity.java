package com.portfolio.platform.activity;

import com.solrerio.WelcomeActivity;

/**
 * The launcher activity; all behaviour comes from WelcomeActivity.
 */
public class WelcomeScreenActivity extends WelcomeActivity {
}
