/*
 * Drives one add-or-edit countdown form. onCreate binds the views and loads the edited countdown
 * when the edit flag is set and its client id matches a stored one. It then lets the subclass's
 * applyCountDownType set the name, description, icon and possibly the date, before it fills the
 * name field and the date texts. The date picker writes to the shared calendar. Save creates or
 * updates a CountDown, stores it, shows progress and asks CountDownManager to enable it on the
 * device; onSetCountDownEnable hides the progress and ends the flow from the device's answer.
 */
package com.portfolio.platform.activity.countdown;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.solrerio.AppDataManager;
import com.solrerio.BaseActivity;
import com.solrerio.BusEvents;
import com.solrerio.CountDownManager;
import com.solrerio.DateUtils;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Adds a countdown of a kind (extra "COUNT_DOWN_MODEL"), or edits the one of extra
 * "COUNT_DOWN_URI" when "COUNT_DOWN_EDIT" is set: its date, a note and, for a custom countdown,
 * its name. Save stores it and writes it to the device; the device's answer finishes the screen
 * with RESULT_OK or opens the error screen. Subclasses fill in each kind.
 */
public abstract class BaseAddCountDownDetailActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * This kind is used when the intent carries no COUNT_DOWN_MODEL, and it is the only kind whose
     * name is taken from the text field.
     */
    protected static final int MODEL_CUSTOM = 4;

    /**
     * Set by applyCountDownType for the fixed kinds and saved as the countdown's name for every
     * kind except the custom one.
     */
    protected String name;
    protected TextView descriptionView;
    protected ImageView ivIcon;
    /**
     * Holds the chosen date: it starts at the current time, or at the edited countdown's end.
     */
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Becomes true once a date comes from an edited countdown or from the picker.
     */
    protected boolean hasDateSet;
    protected EditText customEventInput;
    protected TextView dayText;
    protected TextView monthText;
    /**
     * Both formats use the device locale, so the month name follows the system language; the day
     * is written without a leading zero, for example 5, not 05.
     */
    protected DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
    protected DateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    private EditText noteInput;
    private int countDownModel;
    /**
     * Null while adding. After the first save it holds the new countdown, so a second save updates
     * that record instead of creating another one.
     */
    private CountDown editedCountDown;

    /**
     * Sets name, description and icon of the kind; a kind may also choose the date.
     */
    protected abstract void applyCountDownType(int countDownModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_count_down_detail);
        descriptionView = (TextView) findViewById(R.id.tv_countdown_description);
        ivIcon = (ImageView) findViewById(R.id.iv_countdown_icon);
        customEventInput = (EditText) findViewById(R.id.et_countdown_name);
        dayText = (TextView) findViewById(R.id.tv_countdown_day);
        monthText = (TextView) findViewById(R.id.tv_countdown_month_name);
        noteInput = (EditText) findViewById(R.id.et_countdown_note);
        findViewById(R.id.iv_add_countdown_back).setOnClickListener(this);
        findViewById(R.id.ll_countdown_date).setOnClickListener(this);
        findViewById(R.id.bt_save_countdown).setOnClickListener(this);
        // The field starts disabled here and stays so unless applyCountDownType enables it.
        customEventInput.setEnabled(false);
        countDownModel = getIntent().getIntExtra("COUNT_DOWN_MODEL", MODEL_CUSTOM);
        if (getIntent().getBooleanExtra("COUNT_DOWN_EDIT", false)) {
            // A client id that matches no stored countdown leaves editedCountDown null, and the
            // screen then behaves as if adding.
            editedCountDown = AppDataManager.getInstance().getCountDownData().getCountDownByClientId(getIntent().getStringExtra("COUNT_DOWN_URI"));
        }
        if (editedCountDown != null) {
            // The stored date is set before applyCountDownType runs, so a kind that chooses its
            // own date overrides it.
            calendar.setTimeInMillis(editedCountDown.getEndedAt());
            hasDateSet = true;
            noteInput.setText(editedCountDown.getNote());
        }
        applyCountDownType(countDownModel);
        if (countDownModel == MODEL_CUSTOM) {
            // A custom countdown shows the edited name or, when adding, the COUNT_DOWN_GOAL extra.
            customEventInput.setText(editedCountDown != null ? editedCountDown.getName() : getIntent().getStringExtra("COUNT_DOWN_GOAL"));
        } else {
            customEventInput.setText(name);
        }
        // This runs last, so the texts show the date after both the edited value and
        // applyCountDownType have been applied.
        refreshDateTexts();
    }

    /**
     * Shows the chosen date's day and month.
     */
    protected void refreshDateTexts() {
        dayText.setText(dayFormat.format(calendar.getTime()));
        monthText.setText(monthFormat.format(calendar.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_countdown_back:
                finish();
                break;
            case R.id.ll_countdown_date:
                // The picker opens on the date chosen so far; months are zero-based in both
                // Calendar and the dialog.
                new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.bt_save_countdown:
                saveCountDown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the year, month and day change; the time of day stays until saveCountDown moves it
        // to the start of the day.
        calendar.set(year, month, dayOfMonth);
        hasDateSet = true;
        refreshDateTexts();
    }

    /**
     * Stores the countdown, to the start of the chosen day, and writes it to the device.
     */
    private void saveCountDown() {
        // Only the custom kind's name comes from user input, and it is trimmed.
        String countDownName = countDownModel == MODEL_CUSTOM ? customEventInput.getText().toString().trim() : name;
        // A blank name stops the save and marks the name field; for example, an input of three
        // spaces trims to an empty string.
        if (countDownName.isEmpty()) {
            customEventInput.setError(getString(R.string.activity_add_goal_hint_custom_countdown_editext));
            return;
        }
        Calendar end = DateUtils.startOfDay(calendar);
        CountDown countDown;
        if (editedCountDown != null) {
            countDown = editedCountDown;
            countDown.setName(countDownName);
            countDown.setNote(noteInput.getText().toString());
            countDown.setEndedAt(end.getTimeInMillis());
            // Saving an edit sets the status back to ACTIVE, whatever it was before.
            countDown.setStatus(CountDownStatus.ACTIVE);
        } else {
            // A new countdown gets a random UUID as its id; the current time and the start of the
            // chosen day are passed as its two times.
            countDown = new CountDown(UUID.randomUUID().toString(), countDownName, noteInput.getText().toString(),
                    System.currentTimeMillis(), end.getTimeInMillis(), CountDownStatus.ACTIVE);
            CountDownManager.resetCelebrations();
            // Keeping the new countdown means a second save, such as after a failed device write,
            // updates the same record.
            editedCountDown = countDown;
        }
        AppDataManager.getInstance().getCountDownData().saveCountDown(countDown);
        // Progress stays visible until onSetCountDownEnable hides it.
        showProgress();
        CountDownManager.enableCountDown(countDown);
    }

    /**
     * The device's answer to the countdown written on save; subclasses declare it again with
     * {@code @Subscribe}, since the bus finds handlers on the registered class only.
     */
    public void onSetCountDownEnable(BusEvents.SetCountDownEnableEvent event) {
        MFLogger.d(TAG, "onSetCountDownEnable - isSuccess: " + event.isSuccess());
        hideProgress();
        if (event.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure this screen is not finished, so its edits are still there under the error
            // screen.
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
        }
    }
}
