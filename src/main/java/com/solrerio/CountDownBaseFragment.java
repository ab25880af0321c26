/*
 * Shows one countdown as remaining days, hours and minutes plus a progress ring, and drives the
 * switch that turns that countdown on or off. onCreateView restores the countdown and date after
 * recreation, binds the views and calls updateCountDown. updateCountDown computes the labels and
 * the minute counts, then calls refreshProgress, which draws the ring from those counts and saves
 * the countdown. A switch change calls CountDownManager and shows a loading indicator, and
 * onCountDownEnableResult hides it. Subclasses extend bindViews, updateCountDown and
 * refreshProgress.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.katespade.connected.R;
import com.misfit.chart.lib.ProcessCircle;
import com.misfit.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

import java.util.Calendar;
import java.util.Date;

abstract public class CountDownBaseFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final static String TAG = CountDownBaseFragment.class.getSimpleName();

    //views
    private TextView daysText, hoursText, minutesText;
    private ProcessCircle processCircle;

    //var
    protected CountDown countDown;
    protected Date date;
    /**
     * Minute counts measured from the adjusted start in updateCountDown; totalMinutes is the
     * divisor for both percent getters. In the completed branch updatedMinutes keeps whatever
     * value it last had.
     */
    private int totalMinutes, elapsedMinutes, updatedMinutes;
    protected boolean isSamDevice = false;
    /**
     * Raised only while onCountDownEnableResult flips the switch back, so the listener call that
     * flip causes does not enable or disable the countdown again.
     */
    private boolean ignoreCheckChange = false;
    /**
     * The switch that last changed, kept so that a failed result can undo its change.
     */
    private CompoundButton enableButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_count_down_day_ring_progress, container, false);

        // A retained instance keeps its fields, so the countdown is looked up by its saved uri
        // only when the field is empty.
        if (savedInstanceState != null) {
            if (countDown == null) {
                String uri = savedInstanceState.getString("COUNT_DOWN_URI");
                countDown = AppDataManager.getInstance().getCountDownData().getCountDownByClientId(uri);
            }

            // A stored 0, which is also the default when the key is absent, leaves date as it is.
            long time = savedInstanceState.getLong("date", 0);
            if(time > 0){
                date = new Date(time);
            }
        }

        isSamDevice = FossilDeviceSerialPatternUtil.isSamDevice(PortfolioApp.getInstance().getActiveDeviceSerial());

        bindViews(rootView);

        // updateCountDown reads the countdown's times straight away, so countDown must be set by
        // this point, either by the creator or from the saved uri.
        updateCountDown(countDown);

        // Keeps this instance across configuration changes, which is why the fields above can
        // already be filled when the view is rebuilt.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void bindViews(View rootView) {
        daysText = (TextView) rootView.findViewById(R.id.tv_days);
        hoursText = (TextView) rootView.findViewById(R.id.tv_hours);
        minutesText = (TextView) rootView.findViewById(R.id.tv_minutes);
        processCircle = (ProcessCircle) rootView.findViewById(R.id.progress);
    }

    /**
     * Returns the seconds field (0 to 59) of the timestamp in the default time zone.
     */
    private long getSecondOfMinute(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c.get(Calendar.SECOND);
    }

    protected void updateCountDown(CountDown c) {
        long end = c.getEndedAt();
        // Drops the seconds of the creation time, keeping its milliseconds, then adds one second:
        // a creation time of 10:00:45.300 gives a start of 10:00:01.300.
        long start = c.getCreatedAt() - getSecondOfMinute(c.getCreatedAt()) * 1000 + 1000;
        long current = Calendar.getInstance().getTimeInMillis();

        //string value
        long remaining = end - current;
        // A partial minute is rounded up by the +1, so 1h 59m 30s shows as 2h 0m after the carries
        // below.
        int day = (int) (remaining / (1000L * 60 * 60 * 24));
        int hour = (int) ((remaining - day * (1000L * 60 * 60 * 24)) / (1000L * 60 * 60));
        int minute = (int) ((remaining - day * (1000L * 60 * 60 * 24) - hour * (1000L * 60 * 60)) / (1000L * 60)) + 1;

        if (minute == 60) {
            minute = 0;
            hour++;
        }

        if (hour == 24) {
            hour = 0;
            day++;
        }

        // Division truncates toward zero, so once the end has passed by two minutes or more the
        // minute turns negative: -150000 ms gives -2 + 1 = -1. While days and hours are zero, all
        // three are reset to zero.
        if (day == 0 && hour == 0 && minute < 0) {
            minute = hour = day = 0;
        }
        // Marking the countdown completed here, before the branch below, makes this same call take
        // the completed path.
        if (CountDownManager.isExpired(c)) {
            PreferencesManager.getInstance().setBoolean("CHECK_CELEBRATION_COUNTDOWN", true);
            c.setStatus(CountDownStatus.COMPLETED);
        }

        if (c.getStatus() == CountDownStatus.COMPLETED) {
            day = hour = minute = 0;
            // When completed, every minute of the span counts as elapsed, so the ring is full. The
            // labels are not rewritten.
            elapsedMinutes = totalMinutes = (int) ((end - start) / (1000 * 60)) + 1;
            MFLogger.d(TAG, String.valueOf(totalMinutes) + " - " + String.valueOf(elapsedMinutes) + " - " + String.valueOf(updatedMinutes) + " - " + String.valueOf(0));

        } else {
            // The span in whole minutes plus one: a start of 10:00:01 and an end of 11:00:00 give
            // 3599000 / 60000 = 59, so 60.
            totalMinutes = (int) ((end - start) / (1000 * 60)) + 1;
            // elapsedMinutes uses the current time, while updatedMinutes uses the countdown's own
            // update time; subclasses use the gap between the two.
            elapsedMinutes = (int) ((Calendar.getInstance().getTimeInMillis() - start) / (1000 * 60));
            updatedMinutes = (int) ((c.getUpdatedAt() - start) / (1000 * 60));
            daysText.setText(String.valueOf(day));
            hoursText.setText(String.valueOf(hour));
            minutesText.setText(String.valueOf(minute));
        }
        // The manager gets the zeroed values when the countdown is completed.
        CountDownManager.updateRemainingTime(day, hour, minute);

        refreshProgress();
    }

    protected void saveCountDown() {
        // save countDown
        AppDataManager.getInstance().getCountDownData().saveCountDown(countDown);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (countDown != null) {
            outState.putString("COUNT_DOWN_URI", countDown.getUri());
        }
        // date is written without a null check, so it must be set before state is saved.
        outState.putLong("date", date.getTime());
        super.onSaveInstanceState(outState);
    }

    /**
     * Float division keeps small ratios from becoming 0 before the scaling; the cast then
     * truncates, so 29 of 60 minutes gives 48.
     */
    protected int getUpdatedPercent(){
        return (int) (updatedMinutes / (float) totalMinutes * 100);
    }

    protected int getElapsedPercent(){
        return (int) (elapsedMinutes / (float) totalMinutes * 100);
    }

    protected void refreshProgress() {
        // Skipped while the fragment is not attached; when it is attached, each refresh also saves
        // the countdown.
        if (isAdded()) {
            processCircle.setMaxGoal(20);
            processCircle.setPercent(getElapsedPercent());
            processCircle.invalidate();
            saveCountDown();
        }
    }

    public Date getDate() {
        return date;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With Bluetooth off, the manager is not called and the switch keeps its new state while
        // the error screen opens.
        if (!ignoreCheckChange) {
            enableButton = buttonView;
            if (BluetoothUtils.isBluetoothEnable()) {
                if (isChecked) {
                    CountDownManager.enableCountDown(countDown);
                } else {
                    CountDownManager.disableCountDown();
                }
                // The indicator stays until onCountDownEnableResult hides it.
                showProgress();
            } else {
                ErrorOnboardingActivity.start(buttonView.getContext(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
            }
        }
    }

    /**
     * Hides the loading indicator shown by showProgress, whether or not the result
     * succeeded. A failure turns the switch back.
     */
    public void onCountDownEnableResult(boolean isSuccess) {
        MFLogger.d(TAG, "Inside " + TAG + ".onSetCountDownEnable, isSuccess: " + isSuccess);
        hideProgress();
        if (!isSuccess) {
            ignoreCheckChange = true;
            if (enableButton != null) {
                // setChecked calls the listener at once when the state changes, which is why the
                // flag is raised around it.
                enableButton.setChecked(!enableButton.isChecked());
            }
            ignoreCheckChange = false;
            ErrorOnboardingActivity.start(PortfolioApp.getInstance().getApplicationContext(), ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
        }
    }

    protected void showProgress() {
        FragmentActivity activity = getActivity();
        // Does nothing unless the host is a BaseActivity; hideProgress below follows the same
        // rule.
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }

        ((BaseActivity) activity).showProgress();
    }

    protected void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }

        ((BaseActivity) activity).hideProgress();
    }


}
