package com.solrerio;

import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Remembers, per kind of chart, whether data arrived that the chart has not shown yet: true
 * before the chart first marks itself updated, false after.
 */
// TODO(activity): the sync and download code marks a kind pending again when it stores new data.
public class LastUpdatedManager {
    private static final String KEY_PREFIX = "last_updated_pending_";
    private static LastUpdatedManager instance;

    public static synchronized LastUpdatedManager getInstance() {
        if (instance == null) {
            instance = new LastUpdatedManager();
        }
        return instance;
    }

    public boolean shouldUpdate(LastUpdatedType type) {
        return PreferencesManager.getSharedPreferences().getBoolean(KEY_PREFIX + type.name(), true);
    }

    public void setLastUpdated(LastUpdatedType type) {
        PreferencesManager.getInstance().setBoolean(KEY_PREFIX + type.name(), false);
    }

    /**
     * The stored sleep days from from (inclusive) to to (exclusive), oldest first, at most one
     * per day.
     */
    public List<MFSleepDay> getSleepDays(Date from, Date to) {
        // TODO(sleep): read the stored sleep days of the range.
        return new ArrayList<>();
    }
}
