/*
 * Reuses the base units setup screen as it is and adds no behaviour.
 */
package com.portfolio.platform.activity;

import com.solrerio.SetupUnitsBaseActivity;

public class SetupUnitsActivity extends SetupUnitsBaseActivity {
}
