package com.portfolio.platform.activity.device.detail.locate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.DeviceLocateMapFragment;
import com.solrerio.DeviceLocateProximityFragment;
import com.solrerio.LocateMapPresenter;
import com.solrerio.LocateProximityPresenter;

/**
 * Find my device for the serial in the "SERIAL" extra: the proximity page first, the last-location
 * map on top of it when asked for. Each page gets its presenter as soon as it is attached.
 */
public class DeviceLocateActivity extends BaseActivity {
    public static final String EXTRA_SERIAL = "SERIAL";

    private String serial;
    private LocateProximityPresenter proximityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        serial = getIntent().getStringExtra(EXTRA_SERIAL);
        // Registered before super.onCreate, which re-attaches the pages of a recreated screen.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
                if (fragment instanceof DeviceLocateProximityFragment) {
                    proximityPresenter = new LocateProximityPresenter((DeviceLocateProximityFragment) fragment, serial);
                } else if (fragment instanceof DeviceLocateMapFragment) {
                    new LocateMapPresenter((DeviceLocateMapFragment) fragment, serial);
                }
            }
        }, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            addFragment(DeviceLocateProximityFragment.newInstance(serial), R.id.content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindButtonService();
    }

    /**
     * The proximity page reads the signal strength again once the device service is bound.
     */
    @Override
    protected void onButtonServiceConnected() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.content);
        if (page instanceof DeviceLocateProximityFragment && page.isResumed()) {
            proximityPresenter.start();
        }
    }

    /**
     * Back returns to the proximity page.
     */
    public void showLocateMap() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, DeviceLocateMapFragment.newInstance(serial))
                .addToBackStack(null)
                .commit();
    }
}
