package com.portfolio.platform.activity.microapp.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.portfolio.platform.activity.microapp.MicroAppSetupActivity;

/**
 * Set-up of the weather feature before it goes on a button.
 */
public class WeatherActivity extends MicroAppSetupActivity {

    public WeatherActivity() {
        super(R.string.weather_setup_description);
    }

    public static void start(Fragment fragment, Bundle extras, int requestCode) {
        start(fragment, WeatherActivity.class, extras, requestCode);
    }
}
