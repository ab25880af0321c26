/*
 * Acts as the view of a goal-edit presenter. Clicks, label typing and the period switch go to the
 * presenter, and the presenter answers through the set and show methods, which fill the fields and
 * open the pickers. The presenter is set through setPresenter or the member injection at the end
 * of onCreate. It is started in onResume and stopped in onPause, and the label watcher and switch
 * listener are attached only while it runs. frequencyValue, frequencyUnit and startDate keep the
 * last values the presenter gave, so the pickers open at them.
 */
package com.portfolio.platform.activity.goal.edit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.portfolio.platform.view.ChooseTimePicker;
import com.solrerio.BaseActivity;
import com.solrerio.DateUtils;
import com.solrerio.GoalComponent;
import com.solrerio.GoalEditContract;
import com.solrerio.GoalEditPresenter;
import com.solrerio.ResourceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a stored goal (extra "GOAL_ID") for editing: its label, how often, the time of day it
 * counts in, and when it started.
 */
public class GoalEditActivity extends BaseActivity implements GoalEditContract.View, View.OnClickListener {
    /**
     * Every listener and handler below calls through this field, so it must be set before
     * onResume.
     */
    public GoalEditPresenter presenter;
    private TextView labelText;
    private TextView frequencyText;
    private TextView periodText;
    private TextView startDateText;
    private TextView mappingText;
    private SwitchCompat periodSwitch;
    private View saveButton;
    /**
     * Holds the last count and unit index from setFrequencyValue; the frequency picker starts from
     * them.
     */
    private int frequencyValue;
    private int frequencyUnit;
    /**
     * Holds the last date from setStartDate; the date picker opens at it and keeps its time of
     * day.
     */
    private Date startDate;
    /**
     * Every finished edit of the label goes to presenter.setLabel, including text that setLabel
     * puts in while the watcher is attached.
     */
    private final TextWatcher labelWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            presenter.setLabel(editable.toString());
        }
    };

    /**
     * The caller's bundle is copied into the intent's extras as given; the result returns to the
     * fragment under requestCode.
     */
    public static void start(Fragment fragment, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GoalEditActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_edit);
        labelText = (TextView) findViewById(R.id.tv_goal_edit_label);
        frequencyText = (TextView) findViewById(R.id.tv_goal_edit_frequency);
        periodText = (TextView) findViewById(R.id.tv_goal_edit_period);
        startDateText = (TextView) findViewById(R.id.tv_goal_edit_start_date);
        mappingText = (TextView) findViewById(R.id.tv_goal_edit_mapping);
        periodSwitch = (SwitchCompat) findViewById(R.id.sc_goal_edit_period);
        saveButton = findViewById(R.id.bt_goal_edit_save);
        findViewById(R.id.iv_goal_edit_back).setOnClickListener(this);
        findViewById(R.id.ll_goal_edit_frequency).setOnClickListener(this);
        findViewById(R.id.ll_goal_edit_period).setOnClickListener(this);
        findViewById(R.id.ll_goal_edit_start_date).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The presenter has to be in place once this returns, since onResume starts it right
        // after.
        new GoalComponent().injectMembers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started before the listeners are attached, so the fields the presenter fills while
        // starting do not come back to it as user edits.
        presenter.start();
        labelText.addTextChangedListener(labelWatcher);
        periodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPeriodEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached in the reverse order of onResume, so no view change reaches the presenter once
        // it is stopped.
        periodSwitch.setOnCheckedChangeListener(null);
        labelText.removeTextChangedListener(labelWatcher);
        presenter.stop();
    }

    @Override
    public void setPresenter(GoalEditContract.Presenter presenter) {
        // Only a GoalEditPresenter is accepted; any other Contract.Presenter would throw
        // ClassCastException here.
        this.presenter = (GoalEditPresenter) presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goal_edit_back:
                // Back leaves without saving anything.
                finish();
                break;
            case R.id.ll_goal_edit_frequency:
                presenter.onClickFrequencyLayout();
                break;
            case R.id.ll_goal_edit_period:
                presenter.onClickPeriodLayout();
                break;
            case R.id.ll_goal_edit_start_date:
                // The start date is picked in this activity; frequency and period go through the
                // presenter, which calls back the matching show method.
                showStartDateDialog();
                break;
            case R.id.bt_goal_edit_save:
                presenter.onSave();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void onChange() {
        // Save becomes usable on the first change; nothing in this activity disables it again.
        saveButton.setEnabled(true);
    }

    @Override
    public void setFrequencyText(String text) {
        frequencyText.setText(text);
    }

    @Override
    public void setFrequencyTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Two-digit 24-hour form: for example 9, 0, 17, 30 gives "09:00 - 17:30". Locale.US keeps
        // the digits ASCII.
        periodText.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute));
    }

    @Override
    public void setFrequencyValue(int value, int unit) {
        frequencyValue = value;
        frequencyUnit = unit;
        // A value above 1 takes the plural unit names, and 0 or 1 the singular ones. unit indexes
        // into that array, so it must lie within its length. For example, value 3 with unit 0
        // gives "3 " followed by the first plural name.
        String[] units = getResources().getStringArray(value > 1 ? R.array.activity_add_goal_detail_frequency_plural_unit
                : R.array.activity_add_goal_detail_frequency_single_unit);
        frequencyText.setText(value + " " + units[unit]);
    }

    @Override
    public void setGoalMapping(boolean enabled, LinkMode linkMode, long goalId) {
        // Shows the link mode in its string form; the view is hidden when mapping is off.
        mappingText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mappingText.setText(String.valueOf(linkMode));
    }

    @Override
    public void setLabel(String label, boolean enabled) {
        labelText.setText(label);
        // enabled decides whether the label can be edited.
        labelText.setEnabled(enabled);
    }

    @Override
    public void setPeriodEnabled(boolean enabled) {
        // While resumed this notifies the switch listener only if the checked state actually
        // changes, so setting the same state does not loop back to the presenter.
        periodSwitch.setChecked(enabled);
        periodText.setEnabled(enabled);
    }

    @Override
    public void setPeriodText(String text) {
        periodText.setText(text);
    }

    @Override
    public void setStartDate(Date date) {
        startDate = date;
        // Formatted with the pattern "MMMM d, yyyy": full month name, day, four-digit year.
        startDateText.setText(DateUtils.formatDate(date, "MMMM d, yyyy"));
    }

    /**
     * The how-often picker of the add-goal screen; done hands the count and unit to the presenter.
     */
    @Override
    public void showFrequencyDialog() {
        ChooseTimePicker picker = new ChooseTimePicker(this, null);
        picker.setId(R.id.choose_time_picker);
        // The picker starts at the last shown count and unit.
        picker.setup(100, 1, null, null, ResourceHelper.getStringArray(this, R.array.activity_add_goal_detail_frequency_single_unit),
                ResourceHelper.getStringArray(this, R.array.activity_add_goal_detail_frequency_plural_unit), 0, frequencyValue, 0, frequencyUnit);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.goal_edit_frequency).setView(picker).show();
        picker.setListener(new ChooseTimePicker.TimePickedListener() {
            @Override
            public void onDone(int value, int periodIndex, int frequencyIndex, int pickerType) {
                // Only value and frequencyIndex go on to the presenter.
                dialog.dismiss();
                presenter.setFrequency(value, frequencyIndex);
            }
        });
    }

    private void showStartDateDialog() {
        Calendar calendar = Calendar.getInstance();
        // Needs startDate from setStartDate; the dialog opens on that day.
        calendar.setTime(startDate);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Starting from startDate keeps its time of day, and only year, month and day
                // change. Month is zero-based in both DatePicker and Calendar.
                Calendar chosen = Calendar.getInstance();
                chosen.setTime(startDate);
                chosen.set(year, month, dayOfMonth);
                presenter.setStartDate(chosen.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Asks for the start of the time window, then its end.
     */
    @Override
    public void showPeriodDialog() {
        // The first dialog opens at 9:00 in 24-hour form, and the second opens at the chosen
        // start. The presenter hears nothing until the end is chosen, so cancelling the second
        // dialog drops the start too.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, final int startHour, final int startMinute) {
                new TimePickerDialog(GoalEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int endHour, int endMinute) {
                        presenter.setPeriodTime(startHour, startMinute, endHour, endMinute);
                    }
                }, startHour, startMinute, true).show();
            }
        }, 9, 0, true).show();
    }

    @Override
    public void showSetting() {
        // Opens the system Bluetooth settings screen.
        startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
