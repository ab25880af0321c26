package com.portfolio.platform.activity.goal.edit;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.solrerio.BaseActivity;
import com.solrerio.DateUtils2;
import com.solrerio.GoalComponent;
import com.solrerio.GoalEditContract;
import com.solrerio.GoalEditPresenter;

import java.util.Date;
import java.util.Locale;

/**
 * Shows a stored goal (extra "GOAL_ID") for editing: its label, how often, how long and the time
 * window, and when it started.
 */
public class GoalEditActivity extends BaseActivity implements GoalEditContract.View, View.OnClickListener {
    public GoalEditPresenter presenter;
    private TextView labelText;
    private TextView frequencyText;
    private TextView periodText;
    private TextView timeText;
    private TextView startDateText;
    private TextView mappingText;
    private SwitchCompat periodSwitch;
    private View saveButton;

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
        timeText = (TextView) findViewById(R.id.tv_goal_edit_time);
        startDateText = (TextView) findViewById(R.id.tv_goal_edit_start_date);
        mappingText = (TextView) findViewById(R.id.tv_goal_edit_mapping);
        periodSwitch = (SwitchCompat) findViewById(R.id.sc_goal_edit_period);
        saveButton = findViewById(R.id.bt_goal_edit_save);
        findViewById(R.id.iv_goal_edit_back).setOnClickListener(this);
        findViewById(R.id.ll_goal_edit_frequency).setOnClickListener(this);
        findViewById(R.id.ll_goal_edit_period).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        new GoalComponent().injectMembers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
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
        periodSwitch.setOnCheckedChangeListener(null);
        presenter.stop();
    }

    @Override
    public void setPresenter(GoalEditContract.Presenter presenter) {
        this.presenter = (GoalEditPresenter) presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goal_edit_back:
                finish();
                break;
            case R.id.ll_goal_edit_frequency:
                presenter.onClickFrequencyLayout();
                break;
            case R.id.ll_goal_edit_period:
                presenter.onClickPeriodLayout();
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
        saveButton.setEnabled(true);
    }

    @Override
    public void setFrequencyText(String text) {
        frequencyText.setText(text);
    }

    @Override
    public void setFrequencyTime(int startHour, int startMinute, int endHour, int endMinute) {
        timeText.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute));
    }

    @Override
    public void setFrequencyValue(int value, int unit) {
        String[] units = getResources().getStringArray(value > 1 ? R.array.activity_add_goal_detail_frequency_plural_unit
                : R.array.activity_add_goal_detail_frequency_single_unit);
        frequencyText.setText(value + " " + units[unit]);
    }

    @Override
    public void setGoalMapping(boolean enabled, LinkMode linkMode, long goalId) {
        mappingText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mappingText.setText(String.valueOf(linkMode));
    }

    @Override
    public void setLabel(String label, boolean enabled) {
        labelText.setText(label);
        labelText.setEnabled(enabled);
    }

    @Override
    public void setPeriodEnabled(boolean enabled) {
        periodSwitch.setChecked(enabled);
        periodText.setEnabled(enabled);
    }

    @Override
    public void setPeriodText(String text) {
        periodText.setText(text);
    }

    @Override
    public void setStartDate(Date date) {
        startDateText.setText(DateUtils2.formatDate(date, "MMMM d, yyyy"));
    }

    @Override
    public void showFrequencyDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.goal_edit_frequency).setMessage(frequencyText.getText())
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Asks for the start of the time window, then its end.
     */
    @Override
    public void showPeriodDialog() {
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
        startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
