/*
 * Lists every time zone ID the runtime knows as a settings row and stores the picked ID in shared
 * preferences under KEY_SECOND_TIME_ZONE. The base class builds the list from buildSettings. Each
 * row's click first stores the zone. With no gesture it then finishes at once with RESULT_OK. With
 * a gesture it runs SetGoalMappingUseCase for the active device and finishes only when that call
 * answers. The preference is written before the device call, so a failed mapping still leaves the
 * new zone stored.
 */
package com.portfolio.platform.activity.secondtimezone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.setting.SettingSupportActivity;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.model.link.FeatureLink;
import com.solrerio.UseCase;
import com.solrerio.PreferencesManager;
import com.solrerio.ResourceHelper;
import com.solrerio.SetGoalMappingUseCase;
import com.solrerio.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The second time zone the watch shows: one row per time zone, the chosen one marked. Picking one
 * stores it and closes the screen with RESULT_OK. A button gesture may come with the start: the
 * zone then goes on that button of the active device too.
 */
public class SecondTimeZoneDashboardActivity extends SettingSupportActivity {
    public static final String KEY_SECOND_TIME_ZONE = "SECOND_TIME_ZONE";
    private static final String EXTRA_GESTURE = "EXTRA_GESTURE";

    /**
     * A null gesture is allowed and means the choice is only stored, not put on a button.
     */
    public static void start(Fragment fragment, Gesture gesture, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SecondTimeZoneDashboardActivity.class);
        intent.putExtra(EXTRA_GESTURE, gesture);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set after super.onCreate has already built the list.
        setupSettingsActionBar();
    }

    @Override
    protected String getToolbarTitle() {
        return ResourceHelper.getString(this, R.string.timezones);
    }

    @Override
    protected List<SettingsWrapper> buildSettings() {
        // The empty default matches no ID, so no row is marked until a zone has been stored once.
        String chosen = PreferencesManager.getSharedPreferences().getString(KEY_SECOND_TIME_ZONE, "");
        String chosenMark = ResourceHelper.getString(this, R.string.second_time_zone_chosen);
        List<SettingsWrapper> settings = new ArrayList<>();
        // Rows follow the order of getAvailableIDs. The raw ID is both the row title and the value
        // stored.
        for (final String timeZoneId : TimeZone.getAvailableIDs()) {
            // Only a row whose ID equals the stored string exactly gets the mark. Every other row
            // shows an empty value.
            settings.add(SettingsWrapper.buildTextSetting(timeZoneId, timeZoneId.equals(chosen) ? chosenMark : "", new SettingsWrapper.ClickListener() {
                @Override
                public void onClick(SettingsWrapper wrapper) {
                    PreferencesManager.getSharedPreferences().edit().putString(KEY_SECOND_TIME_ZONE, timeZoneId).apply();
                    // The gesture is read from the intent at click time, not kept in a field.
                    Gesture gesture = (Gesture) getIntent().getSerializableExtra(EXTRA_GESTURE);
                    if (gesture == null) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    }
                    // The active device shows the zone on the gesture's button; a failed write
                    // closes without a result.
                    UseCaseHandler.getInstance().execute(new SetGoalMappingUseCase(), new SetGoalMappingUseCase.SetGoalMappingRequest(
                            PortfolioApp.getInstance().getActiveDeviceSerial(), FeatureLink.TIME_ZONE.getLinkAction(), gesture, timeZoneId), new UseCase.UseCaseCallback() {
                        @Override
                        public void onSuccess(Object responseValue) {
                            // RESULT_OK is set only after the device accepted the mapping.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(Object errorValue) {
                            finish();
                        }
                    });
                }
            }));
        }
        return settings;
    }
}
