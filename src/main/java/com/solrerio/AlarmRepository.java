/*
 * Stores each device's alarms as a Gson-serialised list in private SharedPreferences named
 * "alarms", keyed by the device id. Every change reads the whole list, edits it and writes the
 * whole list back with apply. apply updates the in-memory preferences at once, so the next
 * getAlarms already sees the change while the disk write finishes in the background.
 */
package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misfit.frameworks.buttonservice.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms of each device, kept in the app's storage as one JSON list per device serial. An
 * alarm is identified by its uri.
 */
public class AlarmRepository {
    private static final String PREFERENCES_NAME = "alarms";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AlarmRepository(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public List<Alarm> getAlarms(String deviceId) {
        String json = preferences.getString(deviceId, null);
        // A missing key or an empty string gives a new empty list, which callers may add to.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so the items come back as Alarm objects.
        return gson.fromJson(json, new TypeToken<ArrayList<Alarm>>() {
        }.getType());
    }

    public void saveAlarms(String deviceId, List<Alarm> alarms) {
        preferences.edit().putString(deviceId, gson.toJson(alarms)).apply();
    }

    public void addAlarm(String deviceId, Alarm alarm) {
        List<Alarm> alarms = getAlarms(deviceId);
        // The uri is not checked, so adding an alarm whose uri is already stored keeps both, and
        // indexOf then finds the first.
        alarms.add(alarm);
        saveAlarms(deviceId, alarms);
    }

    /**
     * Replaces the stored alarm with the same uri and returns its position, or -1 when none has it.
     */
    public int replaceAlarm(String deviceId, Alarm alarm) {
        List<Alarm> alarms = getAlarms(deviceId);
        int position = indexOf(alarms, alarm);
        if (position >= 0) {
            alarms.set(position, alarm);
            saveAlarms(deviceId, alarms);
        }
        return position;
    }

    public void removeAlarm(String deviceId, Alarm alarm) {
        List<Alarm> alarms = getAlarms(deviceId);
        int position = indexOf(alarms, alarm);
        if (position >= 0) {
            alarms.remove(position);
            saveAlarms(deviceId, alarms);
        }
    }

    private static int indexOf(List<Alarm> alarms, Alarm alarm) {
        for (int i = 0; i < alarms.size(); i++) {
            // TextUtils.equals counts two null uris as equal, so an alarm without a uri matches
            // the first stored alarm without one.
            if (TextUtils.equals(alarms.get(i).getUri(), alarm.getUri())) {
                return i;
            }
        }
        return -1;
    }
}
