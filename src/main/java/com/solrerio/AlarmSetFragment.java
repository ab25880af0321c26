/*
 * Edits one alarm's name, time and repeat days as the view half of a presenter pair. User edits
 * flow out to the presenter: the name watcher, the time picker and the seven day circles each
 * forward their changes. The presenter pushes state back through setTitle, setName, showMinutes
 * and setSelectedDays. setPresenter has to be called before the fragment resumes, because onResume
 * starts the presenter. After a save the presenter calls showAlarmComplete, which keeps the alarm
 * until the confirmation dialog's OK closes the activity with that alarm as its result.
 */
package com.solrerio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.ChooseAlarmPicker;
import com.portfolio.platform.view.CircleTextStyle;

import java.util.Locale;

public class AlarmSetFragment extends BaseFragment implements View.OnClickListener,
        AlarmSetContract.View,
        AlertDialogFragment.DialogListener,
        CircleTextStyle.OnStateChangeListener {

    private AlarmSetContract.Presenter presenter;
    private TextView titleView;
    private EditText nameView;
    private TextView timeView;
    private ChooseAlarmPicker alarmPicker;
    private CircleTextStyle sunday;
    private CircleTextStyle monday;
    private CircleTextStyle tuesday;
    private CircleTextStyle wednesday;
    private CircleTextStyle thursday;
    private CircleTextStyle friday;
    private CircleTextStyle saturday;
    /**
     * Set together with resultOnSave by showAlarmComplete, and read only when that dialog reports
     * back in onDialogFragmentResult.
     */
    private Alarm alarm;
    private boolean resultOnSave;
    /**
     * Chosen repeat days, each stored with its day number as both key and value (1 for Sunday
     * through 7 for Saturday). onDayToggled hands this same object to the presenter on every
     * toggle.
     */
    private SparseIntArray selectedDays = new SparseIntArray();

    public static AlarmSetFragment newInstance() {
        return new AlarmSetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d("AlarmSetFragment", "onCreateView - R.layout.alarm_set_fragment");
        return inflater.inflate(R.layout.alarm_set_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d("AlarmSetFragment", "onViewCreated");
        titleView = (TextView) view.findViewById(R.id.title);
        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        nameView = (EditText) view.findViewById(R.id.name);
        View clearButton = view.findViewById(R.id.clear);
        timeView = (TextView) view.findViewById(R.id.time);
        alarmPicker = (ChooseAlarmPicker) view.findViewById(R.id.alarm_picker);
        sunday = (CircleTextStyle) view.findViewById(R.id.day_sunday);
        // Each circle reports toggles with its own day number, 1 for Sunday up to 7 for Saturday.
        // This is the numbering that setDayEnabled and the selectedDays keys use.
        sunday.setOnStateChangeListener(this, 1);
        monday = (CircleTextStyle) view.findViewById(R.id.day_monday);
        monday.setOnStateChangeListener(this, 2);
        tuesday = (CircleTextStyle) view.findViewById(R.id.day_tuesday);
        tuesday.setOnStateChangeListener(this, 3);
        wednesday = (CircleTextStyle) view.findViewById(R.id.day_wednesday);
        wednesday.setOnStateChangeListener(this, 4);
        thursday = (CircleTextStyle) view.findViewById(R.id.day_thursday);
        thursday.setOnStateChangeListener(this, 5);
        friday = (CircleTextStyle) view.findViewById(R.id.day_friday);
        friday.setOnStateChangeListener(this, 6);
        saturday = (CircleTextStyle) view.findViewById(R.id.day_saturday);
        saturday.setOnStateChangeListener(this, 7);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.save);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText also fires this watcher. So names set by the presenter, or emptied by
                // the clear button, are reported back through onNameChanged too, and the clear
                // button hides whenever the field is empty.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                presenter.onNameChanged(s.toString());
            }
        });
        alarmPicker.setOnValueChangeListener(new ChooseAlarmPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(String hour, String minute, String amPm) {
                presenter.onTimeChanged(hour, minute, amPm);
            }
        });

        alarmPicker.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back hides the picker and consumes the key, for both its down and up events, so
                // the key does not reach the activity's back handling. Any other key is left to
                // default handling.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alarmPicker.setVisibility(View.GONE);
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setPresenter(AlarmSetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button:
                presenter.onSaveClicked();
                break;
            case R.id.clear:
                setName("");
                break;
            case R.id.time:
                // The keyboard is hidden and the picker takes focus, because only a focused view's
                // key listener receives the back key that closes the picker.
                hideKeyboard();
                alarmPicker.setVisibility(View.VISIBLE);
                alarmPicker.setFocusableInTouchMode(true);
                alarmPicker.requestFocus();
                break;
            case R.id.left_button:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showMinutes(int minutes) {
        MFLogger.d("AlarmSetFragment", "showMinutes - minutes: " + minutes);
        Context context = getContext();
        alarmPicker.applyTimeFormat(context);
        // Minutes count from midnight and are split into hour and minute; for example, 1000 gives
        // hour 16 and minute 40.
        int hour = minutes / 60;
        int minute = minutes % 60;
        // In 24-hour mode the hour is shown unchanged, so 1000 minutes reads "16:40", and the
        // picker's third argument is 0, the same as for AM.
        if (DateFormat.is24HourFormat(context)) {
            timeView.setText(
                    String.format(Locale.US, "%02d", hour) +
                            ":" +
                            String.format(Locale.US, "%02d", minute)
            );
            alarmPicker.setTime(hour, minute, 0);
        } else if (minutes < 720) {
            // Below 720 minutes is morning, and hour 0 is shown as 12, so 0 minutes reads "12:00
            // AM" and 45 reads "12:45 AM".
            if (hour == 0) {
                hour = 12;
            }
            timeView.setText(AmPmSpanHelper.appendSuffix(
                    String.format(Locale.US, "%02d", hour) +
                            ":" +
                            String.format(Locale.US, "%02d", minute),
                    "AM",
                    0.5f));
            alarmPicker.setTime(hour, minute, 0);
        } else {
            // From 720 minutes on, hours above 12 drop by 12 while hour 12 stays, so 750 reads
            // "12:30 PM" and 1000 reads "04:40 PM". Here the picker gets 1 as its third argument.
            if (hour > 12) {
                hour -= 12;
            }
            timeView.setText(AmPmSpanHelper.appendSuffix(
                    String.format(Locale.US, "%02d", hour) +
                            ":" +
                            String.format(Locale.US, "%02d", minute),
                    "PM",
                    0.5f));
            alarmPicker.setTime(hour, minute, 1);
        }
    }

    @Override
    public void showInvalidFieldsError() {
        Toast.makeText(getActivity(), "Please check some fields.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlarmComplete(Alarm alarm, boolean onSave) {
        // Both values are kept until the dialog's OK arrives in onDialogFragmentResult, which
        // returns them to the calling activity.
        this.alarm = alarm;
        this.resultOnSave = onSave;
        new AlertDialogFragment.Builder(R.layout.onboarding_alarm_complete_dialog_fragment)
                .addButton(R.id.ok)
                .setText(R.id.device, PortfolioApp.getInstance().getActiveDeviceName())
                .show(getChildFragmentManager(), "ONBOARDING_ALARM_COMPLETE");
    }

    @Override
    public void setSelectedDays(SparseIntArray selectedDays) {
        int size;
        // The array is kept, not copied, so later day toggles change the caller's array in place.
        // A null set is replaced by an empty one, so a later day toggle has an array to change.
        this.selectedDays = selectedDays != null ? selectedDays : new SparseIntArray();
        size = selectedDays != null ? selectedDays.size() : 0;
        // The size check and the loop read the parameter, not the field, so a null argument counts
        // as empty and clears all seven circles.
        for (int i = 1; i <= 7; i++) {//1..7
            if (size == 0) {
                setDayEnabled(i, false);
            } else {
                // SparseIntArray.get returns 0 for a missing key, and no day number is 0, so only
                // days stored with key equal to value light up. For example, {2=2, 6=6} enables
                // Monday and Friday.
                setDayEnabled(i, selectedDays.get(i) == i);
            }
        }
    }

    /**
     * Maps a day number from 1 to 7 onto its circle, Sunday first; any other number changes
     * nothing.
     */
    private void setDayEnabled(int dayOfWeek, boolean enabled) {
        switch (dayOfWeek) {
            case 1:
                sunday.setStateEnabled(enabled);
                break;
            case 2:
                monday.setStateEnabled(enabled);
                break;
            case 3:
                tuesday.setStateEnabled(enabled);
                break;
            case 4:
                wednesday.setStateEnabled(enabled);
                break;
            case 5:
                thursday.setStateEnabled(enabled);
                break;
            case 6:
                friday.setStateEnabled(enabled);
                break;
            case 7:
                saturday.setStateEnabled(enabled);
                break;

        }
    }

    @Override
    public void showBluetoothError() {
        MFLogger.d("AlarmSetFragment", "showErrorBluetooth");
        BluetoothDialogs.showBluetoothClosedDialog(this);
    }

    @Override
    public void onDayToggled(int day, boolean value) {
        // Turning a day on stores it as key and value, and turning it off removes it; deleting a
        // day that is absent does nothing.
        if (value) {
            selectedDays.put(day, day);
        } else {
            selectedDays.delete(day);
        }
        // The presenter gets the same array object each time, and repeat is then switched on
        // exactly when at least one day remains.
        presenter.updateSelectedDays(selectedDays);
        if (selectedDays == null || selectedDays.size() == 0) {
            presenter.setRepeatEnabled(false);
        } else {
            presenter.setRepeatEnabled(true);
        }
    }

    @Override
    public void onDialogFragmentResult(String tag, int buttonId, Intent data) {
        switch (tag) {
            case "ONBOARDING_ALARM_COMPLETE":
                Intent resultIntent = new Intent();
                resultIntent.putExtra("RESULT_ALARM", alarm);
                // The alarm is returned under "RESULT_ALARM" in both cases; only the result code
                // tells the caller whether it came from a save.
                getActivity().setResult(resultOnSave ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
                getActivity().finish();
                break;
            case "ERROR_BLUETOOTH_CLOSED":
                // The closed-Bluetooth dialog offers two routes: opening the system Bluetooth
                // settings, or asking the system to turn Bluetooth on.
                switch (buttonId) {
                    case R.id.bt_settings:
                        MFLogger.d("AlarmSetFragment", "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        openBluetoothSettings();
                        break;
                    case R.id.bt_ok:
                        MFLogger.d("AlarmSetFragment", "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_ok");
                        requestEnableBluetooth();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void requestEnableBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 888);
    }
}
