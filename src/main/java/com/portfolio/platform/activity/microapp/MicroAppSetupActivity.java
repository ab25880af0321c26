/*
 * Base for setup screens that differ only in their description text. Each subclass passes a string
 * resource to the constructor, and the shared layout shows that text under a title taken from the
 * "extraInfo" extra. Subclasses launch themselves through start.
 */
package com.portfolio.platform.activity.microapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;

/**
 * Set-up of a feature before it goes on a button (extras "gesture", "extraInfo" the feature's
 * name), with the feature's description: done returns RESULT_OK, close returns without it.
 */
public abstract class MicroAppSetupActivity extends BaseActivity {
    /**
     * String resource id of the description, fixed for each subclass.
     */
    private final int descriptionResId;

    /**
     * Android creates activities through a no-argument constructor, so each concrete subclass
     * needs one that calls this with its resource.
     */
    protected MicroAppSetupActivity(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    /**
     * Copies the given extras into the intent and starts the given subclass, with the result going
     * to the fragment under requestCode.
     */
    protected static void start(Fragment fragment, Class<? extends MicroAppSetupActivity> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), activityClass);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_app_setup);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("extraInfo"));
        ((TextView) findViewById(R.id.tv_description)).setText(descriptionResId);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                finish();
            }
        });
    }
}
