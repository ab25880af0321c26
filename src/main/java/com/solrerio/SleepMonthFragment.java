/*
 * Shows one month of sleep as a six-week calendar grid and reports month figures to other screens
 * through local broadcasts. Three things lead to loadData, which starts a SleepMonthDataTask:
 * creating the view, a sync-success broadcast while the fragment shows today, and a download
 * broadcast whose range covers the fragment date. The task reads stored sleep days and builds 42
 * calendar cells. It also writes the average sleep, best streak and percent of goal met into
 * fields of the fragment. Back on the main thread it gives the cells to the adapter and, unless
 * told to skip, broadcasts a mode change that carries those figures. The fragment is retained, so
 * a later onCreateView reuses the inflated view, and the receivers live from onAttach to onDetach.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepMonthFragment extends Fragment {

    private static final String TAG = SleepMonthFragment.class.getSimpleName();
    /**
     * Reference date the month is built around. newInstance sets it, and onCreate restores it from
     * the arguments.
     */
    private Date date;
    /**
     * Long-press timer shared by the calendar touch callbacks. timerRunning is set on touch and
     * cleared when the 500 ms timer fires, which tells onTouchReleased whether a detail broadcast
     * has already gone out.
     */
    CountDownTimer refreshTimer;
    boolean timerRunning = false;
    private CalendarDateAdapter calendarAdapter;
    private GeneralCalendarView calendarView;
    private SleepMonthDataTask sleepMonthTask;
    private View rootView;
    /**
     * Month figures written by buildCalendarDates and attached to broadcasts that set the database
     * flag. If a build stops early, they keep their previous values.
     */
    private float monthPercentGoalMet = 0;
    private int monthAverageSleepTime = 0; // in minutes
    private int monthBestStreak = 0;

    /**
     * Acts only while this fragment shows today's date. A successful sync may then reload the
     * month through onSleepMonthSynced, and every other sync state is ignored.
     */
    private BroadcastReceiver syncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DateUtils.isToday(date)) {
                return;
            }
            SyncState syncState = (SyncState) intent.getSerializableExtra("SYNC_STATUS");
            switch (syncState) {
                case SYNCING_SUCCESS:
                    onSleepMonthSynced();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads the month when the downloaded range contains the fragment date. The end date is
     * moved to the end of its day, so a range ending on the fragment's own day still matches at
     * any hour of that day. A malformed date only prints the stack trace.
     */
    private BroadcastReceiver sleepDayDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String startDateStr = intent.getStringExtra("activity_sample_raw_data_start_date");
            String endDateStr = intent.getStringExtra("activity_sample_raw_data_end_date");
            try {
                Date startDate = DateUtils.parseDate(startDateStr);
                Date endDate = DateUtils.getEndOfDay(DateUtils.parseDate(endDateStr));
                if ((startDate.before(date) || startDate.equals(date)) && (endDate.after(date) || endDate.equals(date))) {
                    loadData(false, false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the date in the field for immediate use and in the arguments bundle, so onCreate can
     * restore it when the system recreates the fragment.
     */
    public static SleepMonthFragment newInstance(Date date, Context context) {
        SleepMonthFragment fragment = new SleepMonthFragment();
        fragment.date = date;
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            date = (Date) getArguments().getSerializable("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // A retained fragment keeps its inflated view across re-creation, so this branch reuses
        // that view. It clears the drawn circles and rebuilds the data without broadcasting, and
        // it keeps this task in sleepMonthTask, which onDetach cancels.
        if (this.rootView != null) {
            calendarAdapter.clearCircles();
            sleepMonthTask = new SleepMonthDataTask(false, true);
            sleepMonthTask.execute(date);
            rootView = this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_sleep_month, container, false);
            calendarView = (GeneralCalendarView) this.rootView.findViewById(R.id.v_calendar);

            // The header text turns white for two brand values only.
            if (PortfolioApp.getInstance().getBrand() == FossilBrand.CHAPS || PortfolioApp.getInstance().getBrand() == FossilBrand.MJ) {
                calendarView.setCalendarHeaderTextColor(Color.WHITE);
            }

            calendarAdapter = new CalendarDateAdapter(PortfolioApp.getInstance(), null);
            calendarAdapter.setFragmentType(191);
            MFLogger.d(TAG, "date: " + date.toString());
            calendarAdapter.setDate(date);
            // Press-and-hold handling: a touch starts a 500 ms timer, and if the timer fires, the
            // touched day is broadcast in detail mode. Releasing before then cancels the timer and
            // sends nothing, while releasing afterwards sends general mode for the fragment date.
            calendarAdapter.setListener(new CalendarAdapter.CalendarListener() {
                @Override
                public void onDateTouched(final Date touchedDate) {
                    refreshTimer = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            broadcastChangeMode(touchedDate, false, 0);
                            timerRunning = false;
                        }
                    };
                    refreshTimer.start();
                    timerRunning = true;
                }

                @Override
                public void onTouchReleased() {
                    if (timerRunning) {
                        refreshTimer.cancel();
                    } else {
                        broadcastChangeMode(date, true, 0);
                    }
                }
            });
            calendarView.setAdapter(calendarAdapter);
            calendarAdapter.setTypeTwoProgressColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Sleep_Completed));
            calendarAdapter.setTypeOneProgressColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Sleep_Incompleted));

            calendarAdapter.setTodayTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Sleep_Today));
            calendarAdapter.setUpcomingTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Sleep_Upcoming));
            // The first load skips the broadcast. Retaining the instance is what lets the reuse
            // branch above find rootView on later calls.
            loadData(false, true);
            setRetainInstance(true);
            rootView = this.rootView;
        }
        return rootView;
    }

    /**
     * Sends a plain mode change with no month figures and none of the clean or animation flags.
     */
    public void broadcastChangeMode(Date date, boolean isGeneralMode, int delta) {
        broadcastChangeModeDetailed(date, isGeneralMode, delta, false, false, false);
    }

    /**
     * Splits the date into day, month and year extras. The month comes from Calendar.MONTH, so it
     * is zero-based and January is 0. The month figures are attached only when
     * forceGettingFromDatabase is true, and every broadcast from the task passes true.
     */
    public void broadcastChangeModeDetailed(Date date, boolean isGeneralMode, int delta, boolean forceGettingFromDatabase,
                                            boolean flagClean, boolean playTextViewAnimation) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Intent intent = new Intent();
        intent.setAction("action.change.mode.graph.sleep");
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", 1997);
        intent.putExtra("day", cal.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", cal.get(Calendar.MONTH));
        intent.putExtra("year", cal.get(Calendar.YEAR));
        intent.putExtra("delta", delta);
        intent.putExtra("forcegettingfromdatabase", forceGettingFromDatabase);
        intent.putExtra("playTextViewAnimation", playTextViewAnimation);
        intent.putExtra("flag_clean", flagClean);
        if (forceGettingFromDatabase) {
            intent.putExtra("monthpercentgoalmet", monthPercentGoalMet);
            intent.putExtra("monthbeststreak", monthBestStreak);
            intent.putExtra("monthaveragesleeptime", monthAverageSleepTime);
        }

        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
    }

    public Date getDate() {
        return date;
    }

    public float getMonthPercentGoalMet() {
        return monthPercentGoalMet;
    }

    public int getBestStreak() {
        return monthBestStreak;
    }

    public int getMonthAverageSleepTime() {
        return monthAverageSleepTime;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Receivers are registered through the attach context and unregistered in onDetach through
        // the application context. LocalBroadcastManager.getInstance returns one shared instance
        // for both.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncStateReceiver, new IntentFilter("action.sync.state"));
        LocalBroadcastManager.getInstance(context).registerReceiver(sleepDayDownloadReceiver, new IntentFilter("action.download.sleepday.success"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the task means AsyncTask skips its onPostExecute, so an unfinished build does
        // not touch the adapter after detach.
        if (sleepMonthTask != null && !sleepMonthTask.isCancelled()) {
            sleepMonthTask.cancel(true);
            sleepMonthTask = null;
        }
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncStateReceiver);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(sleepDayDownloadReceiver);
    }

    /**
     * Reloads only when the last-updated tracker says the month view is due. With the stored pager
     * index at 3 the reload is a normal one. Otherwise it is marked as a sync refresh, which makes
     * the broadcast set flag_clean.
     */
    protected void onSleepMonthSynced() {
        if (LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_MONTH)) {
            if (PreferencesManager.getSharedPreferences().getInt("dashboardSleepVerticalViewpagerIndex", 0) != 3) {
                loadData(true, false);
            } else {
                loadData(false, false);
            }
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter. It resets the adapter's date and then
     * starts a fresh task for that date.
     */
    private void loadData(boolean refreshFromSync, boolean skipBroadcast) {
        if (calendarAdapter != null) {
            calendarAdapter.setDate(date);
            new SleepMonthDataTask(refreshFromSync, skipBroadcast).execute(date);
        }
    }

    /**
     * Posts a reload 100 ms later on the looper of the calling thread, so the caller needs a
     * looper, as the main thread has.
     */
    public void scheduleRefresh(boolean isStatsFragment) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                loadData(false, false);
            }
        };

        handler.postDelayed(runnable, 100);
    }

    /**
     * Builds the month cells on a worker thread. The month fields it writes there are read in
     * onPostExecute, which AsyncTask runs on the main thread after the build. refreshFromSync
     * selects the flag_clean broadcast, and skipBroadcast suppresses the broadcast entirely.
     */
    class SleepMonthDataTask extends AsyncTask<Date, Void, List<CalendarDate>> {

        private boolean refreshFromSync;
        private boolean skipBroadcast;

        public SleepMonthDataTask(boolean refreshFromSync, boolean skipBroadcast) {
            this.refreshFromSync = refreshFromSync;
            this.skipBroadcast = skipBroadcast;
        }

        @Override
        protected List<CalendarDate> doInBackground(Date... dates) {
            return loadCalendarDates(dates);
        }

        /**
         * Uses only the first date. With no dates passed it returns an empty list and leaves the
         * month fields unchanged.
         */
        protected List<CalendarDate> loadCalendarDates(Date... dates) {
            List<CalendarDate> calendarDates = new ArrayList<>();
            if(dates.length > 0) {
                Date date = dates[0];
                calendarDates = buildCalendarDates(date);
            }
            return calendarDates;
        }

        @Override
        protected void onPostExecute(List<CalendarDate> calendarDates) {
            if (LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_MONTH)) {
                updateSleepMonthView();
            }
            calendarAdapter.setDates(calendarDates);
            if (!skipBroadcast) {
                if (refreshFromSync) {
                    broadcastChangeModeDetailed(date, true, 0, true, true, false);
                } else {
                    boolean playTextViewAnimation = LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_MONTH);
                    broadcastChangeModeDetailed(date, true, 0, true, false, playTextViewAnimation);
                }
            }
        }

        /**
         * With the stored pager index at 3, the circles animate after a 50 ms delay, and only that
         * path records the month as updated. Otherwise the circles are hidden.
         */
        private void updateSleepMonthView() {
            if (PreferencesManager.getSharedPreferences().getInt("dashboardSleepVerticalViewpagerIndex", 0) == 3) {
                CountDownTimer t = new CountDownTimer(50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        calendarView.animateCircles();
                        LastUpdatedManager.getInstance().setLastUpdated(LastUpdatedType.SLEEP_MONTH);
                    }
                };
                t.start();
            } else {
                calendarAdapter.hideCircles();
            }
        }

        /**
         * Walks 42 consecutive days, six weeks, starting at the first day of the week that holds
         * the first of the month. Stored sleep days are matched to in-month days through one index
         * that moves forward only on a date match, so the list is expected in date order with one
         * entry per day. A streak ends on a missed goal, an entry with no sleep, a date mismatch
         * or a day outside the month.
         */
        private ArrayList<CalendarDate> buildCalendarDates(Date date) {
            ArrayList<CalendarDate> calendarDates = new ArrayList<>();
            int bestStreak = 0;
            int totalSleep = 0;
            int countSleepDays = 0;
            int daysMetGoal = 0;
            int countedDays = 0;

            Calendar today = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            // The start of the day and then day one of the month, so startCalendar is midnight on
            // the first.
            calendar.setTime(DateUtils.getStartOfDay(date));

            calendar.set(Calendar.DAY_OF_MONTH, 1);

            Calendar startCalendar = (Calendar) calendar.clone();
            Calendar endCalendar = (Calendar) calendar.clone();
            // Adding one less than the month length lands on the last day: 27 days after the first
            // of a 28-day month is the 28th. A month still in progress is cut at the current
            // moment.
            endCalendar.add(Calendar.DATE, endCalendar.getActualMaximum(Calendar.DATE) - 1);
            if (DateUtils.isAfterDay(endCalendar.getTime(), today.getTime())) {
                endCalendar = today;
            }

            int monthNo = calendar.get(Calendar.MONTH);
            int yearNo = calendar.get(Calendar.YEAR);

            Date userFirstUseDate = PortfolioApp.getInstance().getFirstUseDate();
            // countedDays counts days from the later of month start and first use to the earlier of
            // month end and today's start. It is the denominator of the percent.
            countedDays = DateUtils.countDays(0, Math.max(startCalendar.getTimeInMillis(), userFirstUseDate.getTime()), Math.min(endCalendar.getTimeInMillis(), DateUtils.getStartOfDay(new Date()).getTime()));

            // Move back to begin of week
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK));
            int sleepDayIndex = 0;
            int currentStreak = 0;
            // endCalendar moves one day forward before the query, so the last day of the range,
            // whether month end or today, falls inside it.
            endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            List<MFSleepDay> sleepDays = LastUpdatedManager.getInstance().getSleepDays(startCalendar.getTime(), endCalendar.getTime());
            int addedDays = 0;
            // type: 0 = no data, 1 = goal missed, 2 = goal met
            while (addedDays < 42) {
                // Each pass steps one day before it makes the cell, so the earlier move back by
                // DAY_OF_WEEK leaves calendar on the day before the week start. If the first is a
                // Wednesday (DAY_OF_WEEK 4), calendar goes back to the previous Saturday, and the
                // first cell is the Sunday.
                calendar.add(Calendar.DATE, 1);
                int month = calendar.get(Calendar.MONTH);
                int type = 0;
                // Days from neighbouring months show no data and close any running streak. The
                // grid holds at most 6 leading days plus 31 month days, so at least five trailing
                // cells follow each month, and the last in-month streak is always compared with
                // bestStreak.
                if (calendar.get(Calendar.YEAR) != yearNo || month != monthNo) {
                    bestStreak = (currentStreak > bestStreak) ? currentStreak : bestStreak;
                    currentStreak = 0;
                } else if (sleepDays != null && sleepDays.size() != 0 && sleepDayIndex < sleepDays.size()) {
                    MFSleepDay sleepDay = sleepDays.get(sleepDayIndex);
                    Date sleepDayDate = null;
                    if (sleepDay != null) {
                        try {
                            sleepDayDate = DateUtils.parseDate(sleepDay.getDate());
                        } catch (ParseException e) {
                            MFLogger.d(TAG, "Inside .getCalendarMonthData, sleepDayDate format is wrong: " + sleepDay.getDate());
                            // A bad stored date ends the build with the cells made so far, and the
                            // month fields below are not updated.
                            return calendarDates;
                        }
                    }

                    if (DateUtils.isSameDay(sleepDayDate, calendar.getTime())) {
                        if (sleepDay != null && sleepDay.getSleepMinutes() > 0) {
                            int goal = sleepDay.getGoalMinutes();
                            // A day with 450 minutes and a goal of 0 is compared against 480, so
                            // it counts as missed.
                            if (goal == 0) {
                                goal = 480;
                            }
                            int sleepMinutes = sleepDay.getSleepMinutes();
                            // Days before first use show as no data and stay out of the totals and
                            // the goal count, but they neither extend nor break the streak.
                            if (!userFirstUseDate.after(DateUtils.getStartOfDay(calendar.getTime()))) {
                                if (goal <= sleepMinutes) {
                                    currentStreak++;
                                    type = 2;
                                    daysMetGoal++;
                                } else {
                                    bestStreak = (currentStreak > bestStreak) ? currentStreak : bestStreak;
                                    currentStreak = 0;
                                    type = 1;
                                }
                                // Only days counted here feed the average. Three tracked nights of
                                // 400, 450 and 500 minutes pass 1350 and 3, whatever the month
                                // length.
                                totalSleep += sleepMinutes;
                                countSleepDays++;
                            }
                        } else {
                            bestStreak = (currentStreak > bestStreak) ? currentStreak : bestStreak;
                            currentStreak = 0;
                        }
                        // The entry is used up whether or not it had sleep, so the next in-month
                        // day looks at the following entry.
                        ++sleepDayIndex;
                    } else {
                        // On a mismatch the entry is not used up, and the next day tries it again.
                        bestStreak = (currentStreak > bestStreak) ? currentStreak : bestStreak;
                        currentStreak = 0;
                    }
                }
                CalendarDate calendarDate = new CalendarDate(calendar.getTime(), type);
                calendarDates.add(calendarDate);
                ++addedDays;
            }
            // The divisor for the average is at least 1, so a month with no tracked nights passes
            // a total of 0 and a divisor of 1.
            countSleepDays = (countSleepDays == 0) ? 1 : countSleepDays;
            monthAverageSleepTime = MathUtils.average(totalSleep, countSleepDays);
            monthBestStreak = bestStreak;
            // Math.round of a float gives a whole number: 9 goals met over 20 counted days is 0.45
            // times 100, stored as 45.
            monthPercentGoalMet = Math.round((float) daysMetGoal / countedDays * 100);
            return calendarDates;
        }
    }
}
