/*
 * Checks that the hand-angle preset picked for a serial number keeps its values through three
 * paths: direct lookup, a Parcel round trip, and an ORMLite store followed by a query by id.
 * assertSetting reads one entry of a preset's setting list and compares its angles and its
 * resolved colour.
 */
package com.portfolio.platform.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.j256.ormlite.dao.Dao;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandAnglesTest {

    /**
     * The same expected value is checked against both the hour and the minute angle, so this
     * helper only fits entries where those two are equal; the colour resource is resolved through
     * the app's resources before comparing.
     */
    private static void assertSetting(HandAngles angles, int index, int hour, int subEye, int color) {
        HandAnglesSetting setting = angles.getHandAnglesSettingList().get(index);
        assertEquals(hour, setting.getHourAngle());
        assertEquals(hour, setting.getMinuteAngle());
        assertEquals(subEye, setting.getSubEyeAngle());
        assertEquals(PortfolioApp.getInstance().getResources().getColor(color), setting.getColor());
    }

    @Test
    public void thePresetOfTheSerialPrefixComesBackFromAParcelAndTheDatabase() throws Exception {
        assertSetting(HandAnglesDefaultSetting.getHandAnglesBySerialNumber("L0S1000001"), 1, 337, -1, R.color.cobalt);
        assertSetting(HandAnglesDefaultSetting.getHandAnglesBySerialNumber("Q0Z0000001"), 0, -1, 338, R.color.white);
        HandAngles angles = HandAnglesDefaultSetting.getHandAnglesBySerialNumber("L0S0000001");
        Parcel parcel = Parcel.obtain();
        angles.writeToParcel(parcel, 0);
        // writeToParcel leaves the read position at the end of the data, so it must be rewound to
        // 0 before createFromParcel can read the preset back.
        parcel.setDataPosition(0);
        assertSetting(HandAngles.CREATOR.createFromParcel(parcel), 3, 254, -1, R.color.black);

        Dao<HandAngles, String> dao = PortfolioApp.getInstance().getDatabaseHelper().getDao(HandAngles.class);
        dao.create(angles);
        // The stored preset is expected under "L0S00", the first five characters of the serial it
        // was created from, and with all four of its settings.
        HandAngles stored = dao.queryForId("L0S00");
        assertEquals(4, stored.getHandAnglesSettingList().size());
        assertSetting(stored, 2, 266, -1, R.color.oxley);
    }
}
