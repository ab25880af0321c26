package com.portfolio.platform.activity.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.activity.assign.view.AssignFeatureToWatchFragment;
import com.solrerio.BaseActivity;

/**
 * Lets the user put one feature (extra "LINK_ACTION", its action code) on a button of the watch
 * of extra "SERIAL". The fragment reads both from its arguments.
 */
public class AssignFeatureToWatchActivity extends BaseActivity {

    public static void start(Activity activity, String serial, int linkAction) {
        Intent intent = new Intent(activity, AssignFeatureToWatchActivity.class);
        intent.putExtra("SERIAL", serial);
        intent.putExtra("LINK_ACTION", linkAction);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (savedInstanceState == null) {
            AssignFeatureToWatchFragment fragment = new AssignFeatureToWatchFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.content);
        }
    }
}
