/*
 * Lists the current user's name and e-mail address, followed by a sign-out row. Only the sign-out
 * row has a click listener, so taps on the name and e-mail rows do nothing. Rows are read once
 * when the screen is created.
 */
package com.portfolio.platform.activity.setting.profile;

import android.os.Bundle;
import android.text.TextUtils;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.activity.setting.SettingSupportActivity;
import com.portfolio.platform.model.SettingsWrapper;
import com.solrerio.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile: name and e-mail address, and signing out.
 */
public class SettingProfileActivity extends SettingSupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSettingsActionBar();
    }

    @Override
    protected String getToolbarTitle() {
        return ResourceHelper.getString(this, R.string.profile);
    }

    @Override
    protected List<SettingsWrapper> buildSettings() {
        List<SettingsWrapper> settings = new ArrayList<>();
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // With no current user, only the sign-out row is listed.
        if (user != null) {
            // Example: first name "Ann" and a null last name become "Ann" and "", which join to
            // "Ann " and trim to "Ann". Both names null give an empty string.
            String name = TextUtils.join(" ", new String[]{nonNull(user.getFirstName()), nonNull(user.getLastName())}).trim();
            settings.add(SettingsWrapper.buildTextSetting(ResourceHelper.getString(this, R.string.profile_name), name, null));
            settings.add(SettingsWrapper.buildTextSetting(ResourceHelper.getString(this, R.string.profile_email), nonNull(user.getEmail()), null));
        }
        settings.add(SettingsWrapper.buildTextSetting(ResourceHelper.getString(this, R.string.sign_out), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper wrapper) {
                // signOut is called with null.
                signOut(null);
            }
        }));
        return settings;
    }

    /**
     * Nulls become "", so the rows show a blank instead of "null".
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
