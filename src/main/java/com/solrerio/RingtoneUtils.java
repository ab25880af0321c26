package com.solrerio;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import com.katespade.connected.R;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;

/**
 * The phone side of the ring-phone feature: the phone's ringtones, the one chosen, and a preview
 * of a ringtone while the user picks.
 */
public class RingtoneUtils {
    public static final String KEY_RINGTONE_NAME = "link_ringtone_name";
    private static android.media.Ringtone preview;

    /**
     * The phone's ringtones by title.
     */
    public static ArrayList<Ringtone> getRingtones(Context context) {
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ringtones.add(new Ringtone(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                        manager.getRingtoneUri(cursor.getPosition()).toString()));
            }
        }
        return ringtones;
    }

    /**
     * The chosen ringtone's name; the phone's default ringtone when none was chosen.
     */
    public static String getRingtoneName(Context context) {
        String name = PreferencesManager.getSharedPreferences().getString(KEY_RINGTONE_NAME, null);
        return name != null ? name : context.getString(R.string.default_ringtone);
    }

    public static void setRingtoneName(String name) {
        PreferencesManager.getSharedPreferences().edit().putString(KEY_RINGTONE_NAME, name).apply();
    }

    /**
     * Position of the chosen ringtone in the list, or 0.
     */
    public static int indexOfRingtone(ArrayList<Ringtone> ringtones, String name) {
        for (int i = 0; i < ringtones.size(); i++) {
            if (ringtones.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public static void playPreview(Context context, Ringtone ringtone) {
        stopPreview();
        preview = RingtoneManager.getRingtone(context, Uri.parse(ringtone.getUri()));
        if (preview != null) {
            preview.play();
        }
    }

    public static void stopPreview() {
        if (preview != null) {
            preview.stop();
            preview = null;
        }
    }
}
