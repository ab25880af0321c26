/*
 * Shows one day's hourly fitness chart. updateChartData starts a LoadSamplesTask, which reads the
 * day's raw samples off the main thread; its onPostExecute then replaces sampleList, drops cached
 * data, refreshes the chart and hands the samples to the hourly view. Tapping an hour sets
 * detailShowing and broadcasts that hour's start with its steps, calories and distance. A local
 * "action.activity.page.changed" broadcast, received from onAttach until onDetach, clears the
 * selection and broadcasts the whole date back once. The date, sampleList, chartOffset and
 * cachedData come from the base class and are shared by these paths.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.solrerio.wearables.fsl.fitness.SampleRaw;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.view.chart.FitnessHourlyView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayDetailFragment extends BaseDetailFragment {

    private static final String TAG = DayDetailFragment.class.getSimpleName();
    protected FitnessHourlyView hourlyChart;
    protected LoadSamplesTask loadTask = null;
    /**
     * Set when an hour is selected and cleared by pageChangeReceiver, so a page change undoes a
     * selection only once; onSelectionCleared does not reset it.
     */
    protected boolean detailShowing = false;
    private BroadcastReceiver pageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (detailShowing) {
                hourlyChart.clearSelection();
                // Broadcasts the fragment's own date with the flag true and zero values, replacing
                // the per-hour broadcast sent on selection.
                broadcastMode(getDate(), true, 0.0f, 0.0f, 0.0f);
                hourlyChart.setChartShowingDetailData(false);
                detailShowing = false;
            }
        }
    };

    public static BaseDetailFragment newInstance(Date date) {
        BaseDetailFragment fragment = new DayDetailFragment();
        // The date goes both on the field, for immediate use, and into the arguments bundle under
        // "date".
        fragment.date = date;
        Bundle arguments = new Bundle();
        arguments.putSerializable("date", date);
        fragment.setArguments(arguments);
        return fragment;
    }

    // Start of the day shifted by (position + 1) hours.
    private Date getHourStart(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getStartOfDay(date));
        // Traced: position 0 gives 01:00 and position 22 gives 23:00. Position 23 sets hour 24,
        // which the default lenient Calendar rolls to 00:00 of the next day. Position -1 sets hour
        // 0, the start of the day itself.
        calendar.set(Calendar.HOUR_OF_DAY, position + 1);
        return calendar.getTime();
    }

    @Override
    protected void initChartView() {
        hourlyChart = (FitnessHourlyView) rootView.findViewById(R.id.daily_cubic_line_chart);
        hourlyChart.init(R.color.scarlett);
        hourlyChart.setToday(DateUtils.isToday(date));
        hourlyChart.setSelectionListener(new FitnessHourlyView.ChartListener() {
            @Override
            public void onItemSelected(int position, int steps, float calories, float distances, String time) {
                detailShowing = true;
                // A -1 position is only logged; the broadcast below still runs, using the start of
                // the day from getHourStart(-1).
                if (position == -1) {
                    Log.e(DayDetailFragment.TAG, "onSelectedItem with position=-1");
                }
                Log.d(DayDetailFragment.TAG, "Inside: " + DayDetailFragment.TAG + ", initCubicChart. position: " + position + ", steps: " + steps + "\ncalories: " + calories + ", distances: " + distances + "\ntime: " + time);
                // The chart width, left padding and chartOffset travel with the hour's totals so
                // the receiver can place its detail view over the chart.
                broadcastMode(getHourStart(position), false, 0.0f, hourlyChart.getWidth(), hourlyChart.getPaddingLeft(), false, false, false, chartOffset, steps, calories, distances);
            }

            @Override
            public void onItemReleased(int position) {
            }

            @Override
            public void onItemPressed(int position) {
            }

            @Override
            public void onSelectionCleared(int hour) {
                // Only cached data is dropped here; sampleList stays, so the chart can be redrawn
                // without a new load.
                resetData();
            }
        });
    }

    @Override
    protected void hideLoading() {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout, so the chart
        // does not shift.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateChartData(boolean clean, boolean animate) {
        // hourlyChart is null until initChartView runs, and before that no load starts and no
        // labels are set.
        if (hourlyChart != null) {
            MFLogger.d(TAG, "Inside " + TAG + ".updateCubicChartData - date=" + date + ", clean=" + clean + ", animate=" + animate);
            // A fresh task is created on each call and earlier tasks are not cancelled here, so
            // each one that finishes applies its result in turn.
            loadTask = new LoadSamplesTask();
            loadTask.execute();
            // In 24-hour format the axis ends get separate start and end strings; otherwise both
            // ends show the same 12 AM string, and the return keeps the 24-hour labels from being
            // overwritten.
            if (DateFormat.is24HourFormat(PortfolioApp.getInstance().getApplicationContext())) {
                startLabel.setText(PortfolioApp.getInstance().getString(R.string.twelve_am_twenty_four_format_start));
                endLabel.setText(PortfolioApp.getInstance().getString(R.string.twelve_am_twenty_four_format_end));
                return;
            }
            startLabel.setText(PortfolioApp.getInstance().getString(R.string.twelve_am));
            endLabel.setText(PortfolioApp.getInstance().getString(R.string.twelve_am));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(pageChangeReceiver, new IntentFilter("action.activity.page.changed"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // LocalBroadcastManager keeps one instance per application, so unregistering through the
        // app context reaches the manager used in onAttach.
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(pageChangeReceiver);
    }

    // Maps a minute of the day (0..1440) to an x position inside the chart's padded area.
    @Override
    protected int minuteToX(int minuteOfDay) {
        // Traced: width 1000, paddings 20 and 20 and chart padding 10 leave 1000-20-20-20 = 940
        // px; minute 720 maps to 940*720/1440 + 10 = 480. The product is taken before dividing, so
        // the integer result keeps its precision.
        return (((hourlyChart.getWidth() - hourlyChart.getPaddingLeft()) - hourlyChart.getPaddingRight()) - (getChartPadding() * 2)) * minuteOfDay / 1440 + getChartPadding();
    }

    @Override
    protected synchronized void resetData() {
        super.resetData();
        // The super call runs first; the cached data is then dropped so the next draw rebuilds it
        // from sampleList.
        this.cachedData = null;
    }

    public class LoadSamplesTask extends AsyncTask<Void, Void, List<SampleRaw>> {
        protected LoadSamplesTask() {
        }

        @Override
        protected synchronized List<SampleRaw> doInBackground(Void... params) {
            // Runs on a worker thread; the second argument is passed through to FitnessHelper as
            // given.
            return FitnessHelper.getInstance().getSampleRaws(DayDetailFragment.this.date, true);
        }

        @Override
        protected void onPostExecute(List<SampleRaw> samples) {
            // A result that arrives after the fragment starts leaving or after the task is
            // cancelled is dropped without touching the views.
            if (!DayDetailFragment.this.isRemoving() && !isCancelled()) {
                // A null or empty result keeps the previous samples, but the steps below still
                // reset and redraw with them.
                if (samples != null && samples.size() > 0) {
                    DayDetailFragment.this.sampleList.clear();
                    DayDetailFragment.this.sampleList.addAll(samples);
                }
                DayDetailFragment.this.resetData();
                DayDetailFragment.this.refreshChart();
                // chartOffset is cut to an int for the chart; any fraction is dropped.
                DayDetailFragment.this.hourlyChart.setData(DayDetailFragment.this.sampleList, (int) DayDetailFragment.this.chartOffset);
                // Marked only after the chart has the new data.
                FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_DAY_DETAILS);
            }
        }
    }
}
