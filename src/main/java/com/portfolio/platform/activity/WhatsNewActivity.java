package com.portfolio.platform.activity;

import com.solrerio.WhatsNewTabActivity;

/**
 * The "what's new" screen that WhatsNewTabActivity.start() starts; it adds nothing.
 */
public class WhatsNewActivity extends WhatsNewTabActivity {
}
