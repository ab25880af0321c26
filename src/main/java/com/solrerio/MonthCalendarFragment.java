/*
 * Shows a month calendar of daily step-goal results. MonthLoadTask builds a 42-cell grid off the
 * main thread from the month's SampleDay records, storing percent of goal days, best streak and
 * average steps in fields. Its onPostExecute hands the cells to the adapter and, unless silent,
 * broadcasts "action.change.mode.graph.activity" with those stats. Reloads start from the first
 * onCreateView, a successful sync while month data needs updating, a sample-day download whose
 * range covers this date, and refreshDelayed. Touching a date starts a 500 ms timer that
 * broadcasts that date; releasing the touch while the timer runs cancels it. Receivers live from
 * onAttach to onDetach.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthCalendarFragment extends Fragment {
    private static final String TAG = MonthCalendarFragment.class.getSimpleName();
    private CalendarDateAdapter adapter;
    private GeneralCalendarView calendarView;
    private Date date;
    /**
     * Set true when a touch starts its timer and false only when the timer finishes.
     */
    private boolean countdownRunning = false;
    private CountDownTimer monthTimer;
    private MonthLoadTask monthTask;
    private View monthView;
    /**
     * These three stats are written by buildCalendarDates on the worker thread and read through
     * broadcastMode after the task's onPostExecute, which AsyncTask runs only after doInBackground
     * has returned.
     */
    private float monthPercent = 0.0f;
    private int monthAverageSteps = 0;
    private int bestStreak = 0;
    private BroadcastReceiver syncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a SYNCING_SUCCESS state acts; every other state is ignored.
            switch ((SyncState) intent.getSerializableExtra("SYNC_STATUS")) {
                case SYNCING_SUCCESS:
                    MonthCalendarFragment.this.onSyncComplete();
                    break;
                default:
                    break;
            }
        }
    };
    private BroadcastReceiver sampleDayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String startDateTemp = intent.getStringExtra("activity_sample_raw_data_start_date");
            String endDateTemp = intent.getStringExtra("activity_sample_raw_data_end_date");
            try {
                Date startDate = DateUtils.parseDate(startDateTemp);
                // The end date is moved to the end of its day, so a fragment date anywhere on the
                // last day still matches.
                Date endDate = DateUtils.getEndOfDay(DateUtils.parseDate(endDateTemp));
                // Reloads only when this fragment's date lies in the inclusive range from start to
                // end; the equals checks make both bounds count.
                if ((startDate.before(MonthCalendarFragment.this.date) || startDate.equals(MonthCalendarFragment.this.date)) && (endDate.after(MonthCalendarFragment.this.date) || endDate.equals(MonthCalendarFragment.this.date))) {
                    MonthCalendarFragment.this.reloadData(false, false);
                }
            } catch (ParseException e) {
                // A date that fails to parse is only printed, and no reload happens.
                e.printStackTrace();
            }
        }
    };

    class MonthLoadTask extends AsyncTask<Date, Void, List<CalendarDate>> {
        /**
         * cleanFlag and silentFlag only choose which broadcast onPostExecute sends, if any.
         */
        private boolean cleanFlag;
        private boolean silentFlag;

        public MonthLoadTask(boolean cleanFlag, boolean silentFlag) {
            this.cleanFlag = cleanFlag;
            this.silentFlag = silentFlag;
        }

        @Override
        protected List<CalendarDate> doInBackground(Date... params) {
            return loadMonth(params);
        }

        protected List<CalendarDate> loadMonth(Date... date) {
            // With no date passed the grid comes back empty and the adapter shows no cells.
            if (date.length <= 0) {
                return new ArrayList<>();
            }
            return buildCalendarDates(date[0]);
        }

        @Override
        protected void onPostExecute(List<CalendarDate> dates) {
            // updateCalendarView runs before the adapter gets the new cells, and only while month
            // data is marked as needing an update.
            if (FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_MONTH)) {
                updateCalendarView();
            }
            MonthCalendarFragment.this.adapter.setDates(dates);
            // Both broadcasts set forceGettingFromDatabase, so the stats computed in
            // buildCalendarDates always travel with them; a clean load never asks for the text
            // animation.
            if (!this.silentFlag) {
                if (this.cleanFlag) {
                    MonthCalendarFragment.this.broadcastMode(MonthCalendarFragment.this.date, true, 0, true, true, false);
                } else {
                    MonthCalendarFragment.this.broadcastMode(MonthCalendarFragment.this.date, true, 0, true, false, FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_MONTH));
                }
            }
        }

        private void updateCalendarView() {
            // Only when the stored vertical pager index is 3 (default 0) are the circles animated;
            // otherwise they are hidden.
            if (PreferencesManager.getSharedPreferences().getInt("dashboardVerticalViewpagerIndex", 0) == 3) {
                // A single 50 ms timer delays animateCircles, and marking the month updated
                // happens only after the circles have started animating.
                new CountDownTimer(50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        MonthCalendarFragment.this.calendarView.animateCircles();
                        FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_MONTH);
                    }
                }.start();
                return;
            }
            MonthCalendarFragment.this.adapter.hideCircles();
        }

        // Fills a 6x7 calendar grid for the month and computes its goal statistics.
        private ArrayList<CalendarDate> buildCalendarDates(Date date) {
            int prevLongestStreak;
            ArrayList<CalendarDate> calendarDates = new ArrayList<>();
            int activeDays = 0;
            int cumulativeBestStreak = 0;
            int streak = 0;
            int goalDays = 0;
            int totalSteps = 0;
            // today clips the month's last day so days in the future are not queried.
            Calendar today = Calendar.getInstance();
            Calendar temp = Calendar.getInstance();
            temp.setTime(DateUtils.getStartOfDay(date));
            // This moves to the 1st of the month.
            temp.set(Calendar.DAY_OF_MONTH, 1);
            Calendar firstDay = (Calendar) temp.clone();
            Calendar lastDay = (Calendar) temp.clone();
            // Adds the month length minus one, so a 30-day month moves from the 1st to the 30th.
            lastDay.add(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            if (DateUtils.isAfterDay(lastDay.getTime(), today.getTime())) {
                // lastDay becomes the same object as today, with the current time of day, and is
                // moved a day ahead below.
                lastDay = today;
            }
            int currentMonth = temp.get(Calendar.MONTH);
            int currentYear = temp.get(Calendar.YEAR);
            Date firstActivityDate = PortfolioApp.getInstance().getFirstUseDate();
            // Days counted for the goal percentage start at the later of the month's first day and
            // the first use date and end at the earlier of lastDay and today's start.
            int countedDays = DateUtils.countDays(0, Math.max(firstDay.getTimeInMillis(), firstActivityDate.getTime()), Math.min(lastDay.getTimeInMillis(), DateUtils.getStartOfDay(new Date()).getTime()));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If the 1st is a Wednesday (4),
            // temp moves back 4 days to a Saturday and the loop's first +1 lands on Sunday; if the
            // 1st is a Sunday (1), the first cell is the 1st itself.
            temp.add(Calendar.DAY_OF_MONTH, -temp.get(Calendar.DAY_OF_WEEK));
            // The sample query ends one day past lastDay.
            lastDay.add(Calendar.DAY_OF_YEAR, 1);
            List<SampleDay> samplesList = FitnessHelper.getInstance().getSampleDays(firstDay, lastDay);
            int idx = 0;
            int i = 0;
            // 42 cells give six full weeks, which always holds a month of up to 31 days after up
            // to six leading days.
            while (i < 42) {
                int state;
                double daySteps;
                double goal;
                temp.add(Calendar.DAY_OF_MONTH, 1);
                int day = temp.get(Calendar.DAY_OF_MONTH);
                int month = temp.get(Calendar.MONTH);
                int year = temp.get(Calendar.YEAR);
                // Cells outside the viewed month never read samples and end any running streak.
                if (year == currentYear && month == currentMonth) {
                    // Samples are consumed in order through idx, which moves only when a sample
                    // matches the current cell, so matching relies on the list being sorted by
                    // day.
                    if (samplesList == null || samplesList.size() == 0 || idx >= samplesList.size()) {
                        state = 0;
                    } else {
                        SampleDay firstSample = samplesList.get(idx);
                        // SampleDay months are compared against MONTH plus one, since Calendar
                        // months start at 0.
                        if (firstSample.getDay() == day && firstSample.getMonth() == month + 1 && firstSample.getYear() == year) {
                            daySteps = 0.0d;
                            // Sum all consecutive samples belonging to this day.
                            while (true) {
                                daySteps += firstSample.getSteps();
                                idx++;
                                if (idx >= samplesList.size()) {
                                    break;
                                }
                                firstSample = samplesList.get(idx);
                                if (firstSample.getDay() != day || firstSample.getMonth() != month + 1 || firstSample.getYear() != year) {
                                    break;
                                }
                            }
                            // The goal is looked up for each day, so it may differ from day to
                            // day.
                            goal = FitnessHelper.getInstance().getStepGoal(temp.getTime());
                            // Days before the first use date show as empty and leave streak,
                            // totals and active days untouched.
                            if (firstActivityDate.after(DateUtils.getStartOfDay(temp.getTime()))) {
                                state = 0;
                            } else {
                                // State 2 marks a met goal, 1 marks some steps below the goal, and
                                // 0 marks none.
                                if (daySteps >= goal) {
                                    state = 2;
                                    streak++;
                                    goalDays++;
                                } else {
                                    if (streak <= cumulativeBestStreak) {
                                        prevLongestStreak = cumulativeBestStreak;
                                    } else {
                                        prevLongestStreak = streak;
                                    }
                                    // Keeps the larger of best and current streak before the
                                    // reset: a streak of 3 with best 2 makes best 3.
                                    cumulativeBestStreak = prevLongestStreak;
                                    if (daySteps > 0.0d) {
                                        state = 1;
                                    } else {
                                        state = 0;
                                    }
                                    streak = 0;
                                }
                                // Each day's total is cut to an int as it is added, so fractions
                                // are lost per day.
                                totalSteps = (int) (totalSteps + daySteps);
                                if (daySteps > 0.0d) {
                                    activeDays++;
                                }
                            }
                        } else {
                            state = 0;
                            // A month day with no sample keeps the larger of the two in streak,
                            // stores it as best, then resets streak, the same max as the
                            // missed-goal branch.
                            if (streak <= cumulativeBestStreak) {
                                streak = cumulativeBestStreak;
                            }
                            cumulativeBestStreak = streak;
                            streak = 0;
                        }
                    }
                } else {
                    state = 0;
                    if (streak <= cumulativeBestStreak) {
                        streak = cumulativeBestStreak;
                    }
                    cumulativeBestStreak = streak;
                    streak = 0;
                }
                calendarDates.add(new CalendarDate(temp.getTime(), state));
                i++;
            }
            // Avoids dividing by zero; with no active day the average is 0.
            if (activeDays == 0) {
                activeDays = 1;
            }
            // Traced: 45000 steps over 6 active days gives 7500.
            MonthCalendarFragment.this.monthAverageSteps = totalSteps / activeDays;
            // At least five out-of-month cells follow the last day (six leading plus 31 is 37 of
            // 42), so a streak reaching month end is already folded into best.
            MonthCalendarFragment.this.bestStreak = cumulativeBestStreak;
            // Traced: 12 goal days over 20 counted days gives 60. With zero counted and zero goal
            // days the float division yields NaN, which Math.round turns into 0.
            MonthCalendarFragment.this.monthPercent = Math.round((float) goalDays / countedDays * 100.0f);
            return calendarDates;
        }
    }

    public static MonthCalendarFragment newInstance(Date date, Context context) {
        MonthCalendarFragment fragment = new MonthCalendarFragment();
        fragment.date = date;
        Bundle arguments = new Bundle();
        arguments.putSerializable("date", date);
        // The date is stored in arguments too, and onCreate reads it back from there.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.date = (Date) getArguments().getSerializable("date");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late load from touching this fragment's views.
        cancelTask();
    }

    private synchronized void cancelTask() {
        if (this.monthTask != null) {
            // cancel(true) may interrupt the worker, and AsyncTask skips onPostExecute for a
            // cancelled task.
            this.monthTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // monthView survives from an earlier onCreateView, since the instance is retained; the
        // existing view is reused and reloaded silently, so no broadcast is sent.
        if (this.monthView != null) {
            this.adapter.clearCircles();
            this.monthTask = new MonthLoadTask(false, true);
            this.monthTask.execute(this.date);
        } else {
            this.monthView = inflater.inflate(R.layout.fragment_fitness_month, container, false);
            this.calendarView = (GeneralCalendarView) this.monthView.findViewById(R.id.v_calendar);
            this.adapter = new CalendarDateAdapter(PortfolioApp.getInstance(), null);
            // 192 is the same type value DayProgressFragment uses for its goal flag and broadcast.
            this.adapter.setFragmentType(192);
            this.adapter.setDate(this.date);
            this.adapter.setListener(new CalendarAdapter.CalendarListener() {
                @Override
                public void onTouchReleased() {
                    // While a touch timer runs, releasing cancels it so the date broadcast never
                    // fires; otherwise the month's own date is broadcast with the flag true.
                    if (MonthCalendarFragment.this.countdownRunning) {
                        MonthCalendarFragment.this.monthTimer.cancel();
                    } else {
                        MonthCalendarFragment.this.broadcastMode(MonthCalendarFragment.this.date, true, 0);
                    }
                }

                @Override
                public void onDateTouched(final Date clickedDate) {
                    // Each touch creates and starts a new 500 ms timer, kept so a release can
                    // cancel it.
                    MonthCalendarFragment.this.monthTimer = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Sends the touched date with isGeneralMode false and clears the
                            // running mark.
                            MonthCalendarFragment.this.broadcastMode(clickedDate, false, 0);
                            MonthCalendarFragment.this.countdownRunning = false;
                        }
                    }.start();
                    MonthCalendarFragment.this.countdownRunning = true;
                }
            });
            this.calendarView.setAdapter(this.adapter);
            this.adapter.setTypeTwoProgressColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Activity_Completed));
            this.adapter.setTypeOneProgressColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Activity_Incompleted));
            this.adapter.setTodayTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Today));
            this.adapter.setUpcomingTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Upcoming));
            this.adapter.setPreviousTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Previous));
            // The first load is silent, so it sends no broadcast.
            reloadData(false, true);
            // The retained instance keeps monthView, adapter and the stats across configuration
            // changes, which is what the reuse branch above relies on.
            setRetainInstance(true);
        }
        return this.monthView;
    }

    public void broadcastMode(Date date, boolean isGeneralMode, int delta) {
        // This shorter form never sets forceGettingFromDatabase, so it sends no stats.
        broadcastMode(date, isGeneralMode, delta, false, false, false);
    }

    public void broadcastMode(Date date, boolean isGeneralMode, int delta, boolean forceGettingFromDatabase, boolean clean, boolean isPlayTextViewAnimation) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Intent intent = new Intent();
        intent.setAction("action.change.mode.graph.activity");
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", 1997);
        intent.putExtra("day", c.get(Calendar.DAY_OF_MONTH));
        // Calendar months are 0-based, so receivers get 0 for January.
        intent.putExtra("month", c.get(Calendar.MONTH));
        intent.putExtra("year", c.get(Calendar.YEAR));
        intent.putExtra("delta", delta);
        intent.putExtra("forcegettingfromdatabase", forceGettingFromDatabase);
        intent.putExtra("playTextViewAnimation", isPlayTextViewAnimation);
        intent.putExtra("flag_clean", clean);
        // The stats extras are attached only when a database read is forced.
        if (forceGettingFromDatabase) {
            intent.putExtra("monthpercentgoalmet", getMonthPercentGoalMet());
            intent.putExtra("monthbeststreak", getBestStreak());
            intent.putExtra("monthaveragesteps", getMonthAverageSteps());
        }
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    public Date getDate() {
        return this.date;
    }

    public float getMonthPercentGoalMet() {
        return this.monthPercent;
    }

    public int getBestStreak() {
        return this.bestStreak;
    }

    public int getMonthAverageSteps() {
        return this.monthAverageSteps;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(this.syncStateReceiver, new IntentFilter("action.sync.state"));
        // Both receivers are removed in onDetach through the application-wide
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.sampleDayReceiver, new IntentFilter("action.download.sampleday.success"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(this.syncStateReceiver);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(this.sampleDayReceiver);
    }

    protected void onSyncComplete() {
        if (FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_MONTH)) {
            // When the stored pager index is not 3 the reload is marked clean; in both cases it is
            // not silent.
            if (PreferencesManager.getSharedPreferences().getInt("dashboardVerticalViewpagerIndex", 0) != 3) {
                reloadData(true, false);
            } else {
                reloadData(false, false);
            }
        }
    }

    private void reloadData(boolean clean, boolean silent) {
        // The adapter's date is set again before each load, so the grid and the adapter agree on
        // the month.
        this.adapter.setDate(this.date);
        // Kept, so that onDestroy cancels it.
        this.monthTask = new MonthLoadTask(clean, silent);
        this.monthTask.execute(this.date);
    }

    public void refreshDelayed(boolean clean) {
        // new Handler() binds to the calling thread's Looper, so this must be called on such a
        // thread; the non-silent reload runs after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MonthCalendarFragment.this.reloadData(false, false);
            }
        }, 100);
    }
}
