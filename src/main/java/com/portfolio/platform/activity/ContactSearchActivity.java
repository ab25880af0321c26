/*
 * Contact search screen; all behavior is inherited from ContactSearchBaseActivity.
 */
package com.portfolio.platform.activity;

import com.solrerio.ContactSearchBaseActivity;

public class ContactSearchActivity extends ContactSearchBaseActivity{
}
