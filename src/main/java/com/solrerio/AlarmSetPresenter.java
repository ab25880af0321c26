/*
 * Keeps an editable copy of the alarm's fields, seeded from the alarm being edited or, for a new
 * alarm, from the current time. View callbacks update the fields, and onSaveClicked checks them in
 * a fixed order: the name and a clash with another alarm, then Bluetooth, then whether anything
 * changed. Only then does it build a new Alarm that keeps the edited alarm's uri or gets a fresh
 * UUID.
 */
package com.solrerio;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Holds the alarm being added or edited: name, minute of the day, repeat days (keyed and valued
 * 1 = Sunday .. 7 = Saturday) and the repeat flag.
 */
public class AlarmSetPresenter implements AlarmSetContract.Presenter {
    private final Context context;
    private final AlarmSetContract.View view;
    /**
     * Read only by isTaken, to find clashes with the device's other alarms.
     */
    private final List<Alarm> alarms;
    private final Alarm alarm;
    private final AlarmBluetoothHelper bluetoothHelper;
    private String name;
    private int minute;
    private SparseIntArray selectedDays = new SparseIntArray();
    private boolean repeat;

    /**
     * alarm is null when a new alarm is added; alarms are the device's alarms already set.
     */
    public AlarmSetPresenter(Context context, AlarmSetContract.View view, List<Alarm> alarms, Alarm alarm,
                             AlarmBluetoothHelper bluetoothHelper) {
        this.context = context;
        this.view = view;
        this.alarms = alarms;
        this.alarm = alarm;
        this.bluetoothHelper = bluetoothHelper;
        if (alarm != null) {
            name = alarm.getAlarmTitle();
            minute = alarm.getAlarmMinute();
            selectedDays = toSelectedDays(alarm.getDays());
            repeat = alarm.isRepeat();
        } else {
            Calendar now = Calendar.getInstance();
            name = "";
            // A new alarm starts at the current minute: at 14:05 that is 845.
            minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        }
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setTitle(ResourceHelper.getString(context, alarm == null ? R.string.alarm_set_add_title : R.string.alarm_set_edit_title));
        view.setName(name);
        view.showMinutes(minute);
        view.setSelectedDays(selectedDays);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onNameChanged(String name) {
        this.name = name;
    }

    /**
     * hour is 1..12 with amPm "AM" or "PM", or 0..23 when amPm is neither.
     */
    @Override
    public void onTimeChanged(String hour, String minute, String amPm) {
        // Examples: "12", "30", "AM" gives 0 * 60 + 30 = 30; "12", "30", "PM" gives 750; "7",
        // "15", "PM" gives 19 * 60 + 15 = 1155. parseInt throws on a string that is not a number.
        int hourOfDay = Integer.parseInt(hour);
        if ("AM".equalsIgnoreCase(amPm)) {
            hourOfDay = hourOfDay % 12;
        } else if ("PM".equalsIgnoreCase(amPm)) {
            hourOfDay = hourOfDay % 12 + 12;
        }
        this.minute = hourOfDay * 60 + Integer.parseInt(minute);
        view.showMinutes(this.minute);
    }

    @Override
    public void updateSelectedDays(SparseIntArray selectedDays) {
        // The caller's array is stored as given.
        this.selectedDays = selectedDays;
    }

    @Override
    public void setRepeatEnabled(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public void onSaveClicked() {
        // SparseIntArray keeps its keys sorted, so the days come out ascending whatever order they
        // were picked in.
        int[] days = toDays(selectedDays);
        if (TextUtils.isEmpty(name) || isTaken(days)) {
            view.showInvalidFieldsError();
            return;
        }
        if (!bluetoothHelper.isBluetoothEnabled()) {
            view.showBluetoothError();
            return;
        }
        // Running the stored days through toSelectedDays and toDays sorts them and drops
        // duplicates, so the comparison does not depend on the order they were stored in.
        if (alarm != null && TextUtils.equals(name, alarm.getAlarmTitle()) && minute == alarm.getAlarmMinute()
                && Arrays.equals(days, toDays(toSelectedDays(alarm.getDays()))) && repeat == alarm.isRepeat()) {
            // false tells the screen nothing changed; the original alarm is returned as it was.
            view.showAlarmComplete(alarm, false);
            return;
        }
        Alarm result = new Alarm();
        // Keeping the uri lets AlarmRepository.replaceAlarm find and replace the stored alarm.
        result.setUri(alarm != null ? alarm.getUri() : UUID.randomUUID().toString());
        result.setAlarmTitle(name);
        result.setAlarmMinute(minute);
        result.setDays(days);
        result.setRepeat(repeat);
        // A saved alarm always comes back active and unsynced, whatever its earlier state.
        result.setActive(true);
        result.setSynced(false);
        view.showAlarmComplete(result, true);
    }

    /**
     * True when another alarm of the device already rings at this minute on these days.
     */
    private boolean isTaken(int[] days) {
        for (Alarm other : alarms) {
            // When editing, the alarm is not compared with its own stored copy.
            if (alarm != null && TextUtils.equals(other.getUri(), alarm.getUri())) {
                continue;
            }
            // Only an exact match of the day set counts: Monday alone against Monday and Tuesday
            // at the same minute is allowed, while two alarms with no days at the same minute
            // clash.
            if (other.getAlarmMinute() == minute && Arrays.equals(toDays(toSelectedDays(other.getDays())), days)) {
                return true;
            }
        }
        return false;
    }

    private static SparseIntArray toSelectedDays(int[] days) {
        SparseIntArray selected = new SparseIntArray();
        if (days != null) {
            for (int day : days) {
                // The key and the value are both the day number; a repeated day collapses into one
                // entry.
                selected.put(day, day);
            }
        }
        return selected;
    }

    private static int[] toDays(SparseIntArray selectedDays) {
        int[] days = new int[selectedDays.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = selectedDays.keyAt(i);
        }
        return days;
    }
}
