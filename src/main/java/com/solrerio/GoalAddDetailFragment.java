/*
 * Runs the screen where a user names a goal, picks how often it repeats and, optionally, for how
 * long, and then starts it. The fragment only draws the screen and passes events on. A presenter
 * given through setPresenter holds the goal state and calls back the show methods to update
 * labels, dialogs and the end date. Text edits, the endless switch, the row taps, the shared time
 * picker and the start button all go to the presenter. Dialog buttons come back through
 * onDialogFragmentResult, which dispatches on each dialog's tag. The presenter must be set before
 * onResume, because onResume starts it and every listener calls it without a null check.
 */
package com.solrerio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.view.ChooseTimePicker;
import com.portfolio.platform.view.FlexibleEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * One instance takes the presenter's view calls plus the click, dialog-result and time-picker
 * callbacks, so every event of the screen lands in this class.
 */
public class GoalAddDetailFragment extends BaseFragment implements View.OnClickListener, GoalAddDetailContract.GoalAddDetailView, AlertDialogFragment.DialogListener, ChooseTimePicker.TimePickedListener {
    public static final String TAG = GoalAddDetailFragment.class.getSimpleName();
    /**
     * The unit labels are indexed by Frequency.getValue() or PeriodType.getValue(). The singular
     * array is used for a count of exactly 1 and the plural for larger counts. They are read from
     * the application instance at construction, so they do not need the fragment to be attached.
     */
    private final String[] frequencySingularUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_frequency_single_unit);
    private final String[] frequencyPluralUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_frequency_plural_unit);
    private final String[] howLongSingularUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_single_unit);
    private final String[] howLongPluralUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_plural_unit);
    /**
     * Set by setPresenter and used with no null check by onResume, onPause and every listener.
     */
    private GoalAddDetailContract.GoalAddDetailPresenter presenter;
    private EditText goalNameInput;
    private ImageView clearButton;
    private TextView howOftenText;
    private ImageView howOftenIcon;
    private View howLongHolder;
    private TextView howLongText;
    private ImageView howLongIcon;
    private ChooseTimePicker timePicker;
    private TextView startGoalButton;
    private TextView endDateText;
    private SwitchCompat forTheNextSwitch;
    private TextView forTheNextText;
    /**
     * Attached to the name field only when showGoalName gets an empty name. After each edit it
     * hides the clear button when the text is empty and sends the new name to the presenter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            clearButton.setVisibility(TextUtils.isEmpty(editable) ? View.INVISIBLE : View.VISIBLE);
            presenter.onGoalNameChanged(editable.toString());
        }
    };
    /**
     * Read from the arguments in onCreate and left false when there are none. When true, a created
     * goal goes on to device mapping instead of ending through presenter.onDone.
     */
    private boolean isFromLink;

    public static GoalAddDetailFragment newInstance() {
        return new GoalAddDetailFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFromLink = getArguments().getBoolean("LinkFragment_ARGUMENT_FROM_LINK");
            MFLogger.d(TAG, "onCreate - mIsFromLink: " + isFromLink);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.goal_add_detail_fragment");
        return inflater.inflate(R.layout.goal_add_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        final ImageView leftButton = (ImageView) view.findViewById(R.id.left_button);
        // The goal_name view is a FlexibleEditText, but only EditText methods are used on it, so
        // the field keeps the wider type.
        goalNameInput = (FlexibleEditText) view.findViewById(R.id.goal_name);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        howOftenText = (TextView) view.findViewById(R.id.how_often);
        howOftenIcon = (ImageView) view.findViewById(R.id.how_often_icon);
        forTheNextSwitch = (SwitchCompat) view.findViewById(R.id.for_the_next);
        howLongHolder = view.findViewById(R.id.how_long_holder);
        howLongText = (TextView) view.findViewById(R.id.how_long);
        howLongIcon = (ImageView) view.findViewById(R.id.how_long_icon);
        timePicker = (ChooseTimePicker) view.findViewById(R.id.choose_time_picker);
        startGoalButton = (TextView) view.findViewById(R.id.start_goal);
        endDateText = (TextView) view.findViewById(R.id.end_date);
        forTheNextText = (TextView) view.findViewById(R.id.tv_for_the_next);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(ResourceHelper.getString(getContext(), R.string.activity_add_goal));

        leftButton.setImageResource(R.drawable.ic_back);
        // Tells the presenter first, then styles the how-long row. On: the row is enabled, its
        // texts are plain white and its icon fully opaque. Off: the row is disabled, the texts use
        // white_70_percent and the icon takes the disabled alpha dimension.
        forTheNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                MFLogger.d(TAG, "onCheckedChanged - isEnable: " + isChecked);
                presenter.onEndlessChanged(isChecked);
                final int textColor = ColorHelper.getColor(getContext(), isChecked ? R.color.white : R.color.white_70_percent);
                final float disableAlphaValue = DimensionHelper.getFloat(getActivity(), R.dimen.add_goal_tracking_disabled_alpha);
                howLongHolder.setEnabled(isChecked);
                forTheNextText.setTextColor(textColor);
                forTheNextText.setHintTextColor(textColor);
                howLongText.setTextColor(textColor);
                howLongText.setHintTextColor(textColor);
                howLongIcon.setAlpha(isChecked ? 1 : disableAlphaValue);
            }
        });

        // Starts in the switch-off look. CompoundButton calls its listener only when the checked
        // state really changes, so showForTheNext(false) on a fresh switch would not disable the
        // row by itself. The start button stays off until the presenter calls setStartGoalEnabled.
        howLongHolder.setEnabled(false);
        startGoalButton.setEnabled(false);

        leftButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        view.findViewById(R.id.how_often_holder).setOnClickListener(this);
        howLongHolder.setOnClickListener(this);
        // The how-often and how-long choices share this one ChooseTimePicker, so every selection
        // arrives in onDone.
        timePicker.setListener(this);
        startGoalButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        // Starts the presenter before sending it the current name, so text the field kept across a
        // pause reaches the presenter even when no edit happens.
        presenter.start();
        presenter.onGoalNameChanged(goalNameInput.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        // Pairs with presenter.start in onResume, so the presenter runs only while the screen is
        // resumed.
        presenter.stop();
    }

    @Override
    public void setPresenter(final GoalAddDetailContract.GoalAddDetailPresenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void showChooseHowOften(final int howOften, final Frequency howOftenUnit) {
        MFLogger.d(TAG, "showChooseHowOften - howOften: " + howOften + " - howOftenUnit: " + howOftenUnit);
        // Passes 0 in the position where showChooseHowLong passes 1, and onDone treats picker type
        // 0 as the how-often case. The frequency labels go in the frequency slots and the period
        // slots get null. A stored count of 0 opens the picker at 1, and the selected unit is
        // howOftenUnit.getValue().
        timePicker.setup(100, 1, null, null, frequencySingularUnits, frequencyPluralUnits, 0,
                (howOften == 0) ? 1 : howOften, 0, howOftenUnit.getValue());
        timePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHowOften(final int count, final Frequency frequency) {
        MFLogger.d(TAG, "showHowOften - howOften: " + count + " - howOftenUnit: " + frequency);
        // A count of 0 or less clears the label. Otherwise the count and the unit word are joined:
        // count 1 uses frequencySingularUnits at frequency.getValue(), and count 3 gives "3 "
        // followed by the plural entry at the same index.
        if (count > 0) {
            final String frequencyName = count > 1 ? frequencyPluralUnits[frequency.getValue()] : frequencySingularUnits[frequency.getValue()];
            String howOftenValue = count + " " + frequencyName;
            howOftenText.setText(howOftenValue);
        } else {
            howOftenText.setText("");
        }
        // The icon is set to the active image even when the label was just cleared.
        howOftenIcon.setImageResource(R.drawable.add_goal_detail_image_active);
    }

    @Override
    public void showChooseHowLong(final int howLong, final PeriodType howLongUnit, final Frequency howOftenUnit) {
        MFLogger.d(TAG, "showChooseHowLong - howLong: " + howLong + " - howLongUnit: " + howLongUnit + " - howOftenUnit: " + howOftenUnit);
        // Only offer periods at least as long as the chosen frequency unit
        final String[] singularUnits = new String[howLongSingularUnits.length - howOftenUnit.getValue()];
        // For example, with a how-often value of 1 and four period labels, each copy holds three
        // labels taken from index 1 onward, so the first period label is dropped.
        final String[] pluralUnits = new String[howLongPluralUnits.length - howOftenUnit.getValue()];
        System.arraycopy(howLongSingularUnits, howOftenUnit.getValue(), singularUnits, 0, singularUnits.length);
        System.arraycopy(howLongPluralUnits, howOftenUnit.getValue(), pluralUnits, 0, pluralUnits.length);
        // The lists are shifted, so the selected index is the period value minus the frequency
        // value. A period value of 3 with a frequency value of 1 selects index 2. A stored length
        // of 0 opens the picker at 1.
        timePicker.setup(100, 1, singularUnits, pluralUnits, null, null, 1,
                (howLong == 0) ? 1 : howLong,
                howLongUnit.getValue() - howOftenUnit.getValue(), 0);
        timePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHowLong(final int time, final PeriodType unit) {
        MFLogger.d(TAG, "showHowLong - howLong: " + time + " - howLongUnit: " + unit);
        if (time > 0) {
            // Uses the same count rule as showHowOften, but indexes the full period arrays by
            // unit.getValue(), not the shifted lists the picker showed.
            final String howLongUnitValue = time > 1 ? howLongPluralUnits[unit.getValue()] : howLongSingularUnits[unit.getValue()];
            String howLongValue = time + " " + howLongUnitValue;
            howLongText.setText(howLongValue);
        } else {
            howLongText.setText("");
        }
        howLongIcon.setImageResource(R.drawable.add_goal_detail_image_active);
    }

    @Override
    public void setStartGoalEnabled(final boolean enable) {
        MFLogger.d(TAG, "setStartGoalEnable - enable: " + enable);
        startGoalButton.setEnabled(enable);
        // Picks the text colour the same way the endless switch does: white when enabled,
        // white_70_percent when disabled.
        startGoalButton.setTextColor(ColorHelper.getColor(getContext(), enable ? R.color.white : R.color.white_70_percent));
    }

    @Override
    public void showCreateSameGoal() {
        MFLogger.d(TAG, "showCreateSameGoal");
        // Both buttons come back to onDialogFragmentResult under the tag GOAL_CREATE_SAME, where
        // resume_goal resumes the old goal and not_now creates a new one.
        new AlertDialogFragment.Builder(R.layout.goal_create_same_dialog_fragment)
                .addButton(R.id.resume_goal)
                .addButton(R.id.not_now)
                .show(getChildFragmentManager(), "GOAL_CREATE_SAME");
    }

    @Override
    public void showCreateGoalSuccess(final int goalId) {
        MFLogger.d(TAG, "showCreateGoalSuccess - goalId: " + goalId);
        // Whether device mapping runs after creation depends only on the flag read in onCreate.
        if (isFromLink) {
            presenter.setGoalMappingForDevice();
        } else {
            presenter.onDone();
        }
    }

    @Override
    public void showSwitchLinkMode(final String addressDevice, final LinkMode linkMode) {
        MFLogger.d(TAG, "showGoalSwitchLink - deviceId: " + addressDevice + " - linkMode: " + linkMode);
        final String deviceName = DeviceHelper.getDeviceName(addressDevice);
        final boolean isWatch = DeviceHelper.isWatch(addressDevice);
        // Watches get only the link mode in the notice; other devices also get the device family
        // name. The question is filled with the device name. The device view is filled from the
        // active device serial, while the texts come from addressDevice.
        new AlertDialogFragment.Builder(R.layout.goal_create_switch_dialog_fragment)
                .setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial())
                .setText(R.id.description, isWatch ? String.format(ResourceHelper.getString(getContext(), R.string.switch_to_goal_tracking_notice_content_watch), linkMode) :
                        String.format(ResourceHelper.getString(getContext(), R.string.switch_to_goal_tracking_notice_content), DeviceHelper.getDeviceFamilyName(addressDevice), linkMode))
                .setText(R.id.question, String.format(ResourceHelper.getString(getContext(), isWatch ? R.string.switch_to_goal_tracking_notice_question_watch : R.string.switch_to_goal_tracking_notice_question), deviceName))
                .addButton(R.id.not_now)
                .addButton(R.id.yes)
                .show(getChildFragmentManager(), "GOAL_CREATE_SWITCH");
    }

    @Override
    public void showBluetoothDisabled() {
        MFLogger.d(TAG, "showErrorBluetooth");
        BluetoothDialogs.showBluetoothClosedDialog(this);
    }

    @Override
    public void showGoalName(final String goalName) {
        MFLogger.d(TAG, "showGoalName - goalName: " + goalName);
        // An empty name means the user will type one, so the field is enabled and the watcher
        // attached. A non-empty name is fixed, so the field is disabled and the clear button is
        // removed from the layout.
        if (goalName.isEmpty()) {
            clearButton.setVisibility(View.VISIBLE);
            goalNameInput.setEnabled(true);
            goalNameInput.addTextChangedListener(mTextWatcher);
        } else {
            clearButton.setVisibility(View.GONE);
            goalNameInput.setEnabled(false);
        }
        // Runs after the watcher is attached, so in the empty case this call fires
        // afterTextChanged. That sets the clear button from the resulting text and sends the name
        // to the presenter.
        goalNameInput.setText(goalName);
    }

    @Override
    public void showForTheNext(final boolean isForTheNext) {
        MFLogger.d(TAG, "showForTheNext - forTheNext: " + isForTheNext);
        // Goes through the switch listener, and so through presenter.onEndlessChanged, only when
        // the checked state changes.
        forTheNextSwitch.setChecked(isForTheNext);
    }

    @Override
    public void onGoalMappingFinished(final boolean isFirstGoal) {
        MFLogger.d(TAG, "showGoalOnboardingAndFinish - isShow: " + isFirstGoal);
        // A dialog is shown only for a first goal while onboarding is still on. The three listed
        // families share one layout with a switch and an OK button under the tag ONBOARDING_GOAL,
        // and the activity finishes later, in onDialogFragmentResult. Other families fall through
        // the switch with no dialog.
        if (isFirstGoal && PortfolioApp.getInstance().shouldShowOnboarding()) {
            final MFDeviceFamily deviceFamily = DeviceHelper.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
            switch (deviceFamily) {
                case DEVICE_FAMILY_RMM:
                    // This family's header and description both take the device family name as a
                    // format argument; the other two families use fixed strings.
                    new AlertDialogFragment.Builder(R.layout.onboarding_goal_dialog_fragment)
                            .setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial())
                            .setText(R.id.tv_header, String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_using_your_tracker),
                                    DeviceHelper.getDeviceFamilyName(PortfolioApp.getInstance().getActiveDeviceSerial())))
                            .setText(R.id.tv_description, String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track__bracelet_description),
                                    DeviceHelper.getDeviceFamilyName(PortfolioApp.getInstance().getActiveDeviceSerial())))
                            .addSwitch(R.id.switch_compat)
                            .addButton(R.id.ok)
                            .show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
                case DEVICE_FAMILY_SAM:
                    new AlertDialogFragment.Builder(R.layout.onboarding_goal_dialog_fragment)
                            .setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial())
                            .setText(R.id.tv_header, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_nice_goal))
                            .setText(R.id.tv_description, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track_sam_description))
                            .addSwitch(R.id.switch_compat)
                            .addButton(R.id.ok)
                            .show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
                case DEVICE_FAMILY_SAM_SLIM:
                    new AlertDialogFragment.Builder(R.layout.onboarding_goal_dialog_fragment)
                            .setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial())
                            .setText(R.id.tv_header, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_title))
                            .setText(R.id.tv_description, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_description))
                            .addSwitch(R.id.switch_compat)
                            .addButton(R.id.ok)
                            .show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
            }
        } else {
            // With no onboarding to show, the screen closes at once and reports RESULT_OK with an
            // empty intent.
            final Intent returnIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    @Override
    public void showSetMappingFailed() {
        MFLogger.d(TAG, "showSetMappingsError");
        BluetoothDialogs.showSetMappingsErrorDialog(this);
    }

    @Override
    public void showEndDate(final Calendar calendar) {
        MFLogger.d(TAG, "showEndDate - calendar: " + calendar.toString());
        // Formats the calendar's time with the goal_end_date_format pattern. For one brand value
        // the text is then set again, in lowercase.
        endDateText.setText(DateUtils.formatDate(calendar.getTime(), getString(R.string.goal_end_date_format)));
        if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
            endDateText.setText(DateUtils.formatDate(calendar.getTime(), getString(R.string.goal_end_date_format)).toLowerCase());
        }
    }

    @Override
    public void startDashboard() {
        MFLogger.d(TAG, "startDashboard");
        DashboardActivity.launchWithTab(getActivity(), DashboardTab.TAB_GOAL);
    }

    @Override
    public void showNoInternetConnection() {
        MFLogger.d(TAG, "showErrorNetworkConnection");
        BluetoothDialogs.showNoNetworkError(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.clear:
                MFLogger.d(TAG, "onClick - R.id.clear");
                // When the watcher is attached, clearing the text goes through it, so the
                // presenter also gets the empty name.
                goalNameInput.setText("");
                break;
            case R.id.left_button:
                MFLogger.d(TAG, "onClick - R.id.left_button");
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.how_often_holder:
                MFLogger.d(TAG, "onClick - R.id.how_often_holder");
                hideKeyboard();
                // The presenter answers through showChooseHowOften, which opens the shared picker.
                presenter.openHowOftenPicker();
                break;
            case R.id.how_long_holder:
                MFLogger.d(TAG, "onClick - R.id.how_long_holder");
                hideKeyboard();
                presenter.openHowLongPicker();
                break;
            case R.id.start_goal:
                MFLogger.d(TAG, "onClick - R.id.start_goal");
                presenter.startGoal();
                break;
        }
    }

    @Override
    public void onDone(final int newValue, final int newPeriodType, final int newFrequencyType, final int pickerType) {
        // The picker is hidden before the presenter is told, for both kinds of selection.
        timePicker.setVisibility(View.GONE);
        // Picker type 0 is the "how often" picker, anything else the "how long" picker
        if (pickerType == 0) {
            MFLogger.d(TAG, "onDone howOften: " + newValue + " - howOftenUnit: " + newFrequencyType);
            presenter.onHowOftenSelected(newValue, newFrequencyType);
        } else {
            MFLogger.d(TAG, "onDone howLong: " + newValue + " - howLongUnit: " + newPeriodType);
            presenter.onHowLongSelected(newValue, newPeriodType);
        }
        // Asks the presenter to re-check the start button after either kind of selection.
        presenter.updateSaveButtonState();
    }

    @Override
    public void onDialogFragmentResult(final String tag, final int buttonResultCode, final Intent data) {
        // Dispatches first on the tag the dialog was shown with, then on the id of the pressed
        // button. Unknown tags or buttons do nothing.
        switch (tag) {
            case "GOAL_CREATE_SAME":
                switch (buttonResultCode) {
                    case R.id.resume_goal:
                        MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SAME - R.id.resume_goal");
                        presenter.resumeGoal();
                        break;
                    case R.id.not_now:
                        MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SAME - R.id.not_now");
                        presenter.createGoal();
                        break;
                }
                break;
            case "GOAL_CREATE_SWITCH":
                switch (buttonResultCode) {
                    case R.id.not_now:
                        MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.not_now");
                        // Declining the link-mode switch leaves the device as it is and opens the
                        // dashboard on the goal tab.
                        startDashboard();
                        break;
                    case R.id.yes:
                        MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.yes");
                        // Accepting goes straight to mapping, without the presenter's usual
                        // mapping check.
                        presenter.setGoalMappingWithoutCheckingMapping();
                        break;
                }
                break;
            case "ONBOARDING_GOAL":
                if (buttonResultCode == R.id.ok) {
                    // The dialog returns its switch states as a serialized map keyed by switch id.
                    // Unboxing the switch_compat entry requires OK to always bring data with that
                    // key.
                    final HashMap<Integer, Boolean> switchResults = (HashMap<Integer, Boolean>) data
                            .getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    final boolean switchResult = switchResults.get(R.id.switch_compat);
                    MFLogger.d(TAG, "onDialogFragmentResult ONBOARDING_GOAL - switchResult: " + switchResult);
                    presenter.disableOnboardingGoal(switchResult);
                }
                // Runs for every button, not only OK, so the screen always finishes with RESULT_OK
                // after the onboarding dialog.
                final Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                break;
            case "ERROR_SET_MAPPINGS":
                switch (buttonResultCode) {
                    case R.id.iv_close:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                        // Closing the mapping error finishes the activity without setting a result
                        // here.
                        getActivity().finish();
                        break;
                    case R.id.bt_continue:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                        // Continue opens the support page in a browser and leaves this screen
                        // open.
                        openUrl();
                        break;
                }
                break;
            case "ERROR_BLUETOOTH_CLOSED":
                switch (buttonResultCode) {
                    case R.id.bt_ok:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_ok");
                        // Both Bluetooth choices launch with request code 888, which the
                        // startActivityForResult override recognises.
                        enableBluetooth();
                        break;
                    case R.id.bt_settings:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        enableBluetoothFromSettings();
                        break;
                }
                break;
        }
    }

    private void enableBluetoothFromSettings() {
        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 888);
    }

    private void enableBluetooth() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 888);
    }

    /**
     * Every startActivityForResult call from this fragment passes through here. After the launch,
     * request code 888 makes the presenter clear its Bluetooth flag through
     * setBluetoothFlag(false).
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode == 888) {
            presenter.setBluetoothFlag(false);
        }
    }

    private void openUrl() {
        MFLogger.d(TAG, "callNow");
        // Locale.US keeps the formatting the same on every device locale. The format gets the
        // country code and the active device serial, in that order.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.US, UrlConstants.SUPPORT_URL_FORMAT, AppInfoHelper.getCountryCode(getActivity()), PortfolioApp.getInstance().getActiveDeviceSerial())));
        startActivity(intent);
    }
}
