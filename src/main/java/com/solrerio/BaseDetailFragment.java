package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base of the hourly chart page of one day. It builds the view, lets the subclass set up its
 * chart, asks it for the data, and sends the graph mode broadcasts of the activity tab.
 */
public abstract class BaseDetailFragment extends Fragment {
    /**
     * flag_view_type of the day page's mode broadcasts (the month page sends 1997).
     */
    protected static final int VIEW_TYPE_DAY = 1995;
    protected Date date;
    protected View rootView;
    protected View loadingView;
    protected TextView startLabel;
    protected TextView endLabel;
    protected float chartOffset;
    protected final List<SampleRaw> sampleList = new ArrayList<>();
    /**
     * The samples of the day as drawn; null until refreshChart builds it again.
     */
    protected List<SampleRaw> cachedData;

    protected abstract void initChartView();

    protected abstract void hideLoading();

    protected abstract void updateChartData(boolean clean, boolean animate);

    protected abstract int minuteToX(int minuteOfDay);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("date") != null) {
            date = (Date) getArguments().getSerializable("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day_detail, container, false);
        loadingView = rootView.findViewById(R.id.v_loading);
        startLabel = (TextView) rootView.findViewById(R.id.tv_start_label);
        endLabel = (TextView) rootView.findViewById(R.id.tv_end_label);
        initChartView();
        updateChartData(false, FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_DAY_DETAILS));
        return rootView;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Space kept free on each side of the chart's plotted area, in pixels.
     */
    protected int getChartPadding() {
        return Math.round(8 * PortfolioApp.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * Drops what was derived from the samples; the next refreshChart derives it again.
     */
    protected synchronized void resetData() {
        chartOffset = 0;
    }

    /**
     * Takes the loaded samples as the drawn ones, with the chart starting at its padding, and
     * hides the loading view.
     */
    protected synchronized void refreshChart() {
        if (cachedData == null) {
            cachedData = new ArrayList<>(sampleList);
        }
        chartOffset = getChartPadding();
        hideLoading();
    }

    protected void broadcastMode(Date date, boolean isGeneralMode, float steps, float calories, float distance) {
        sendMode(newModeIntent(date, isGeneralMode, 0), steps, calories, distance);
    }

    protected void broadcastMode(Date date, boolean isGeneralMode, float delta, int chartWidth, int chartPaddingLeft, boolean forceGettingFromDatabase, boolean clean, boolean playTextViewAnimation, float offset, int steps, float calories, float distance) {
        Intent intent = newModeIntent(date, isGeneralMode, (int) delta);
        intent.putExtra("forcegettingfromdatabase", forceGettingFromDatabase);
        intent.putExtra("flag_clean", clean);
        intent.putExtra("playTextViewAnimation", playTextViewAnimation);
        intent.putExtra("chart_width", chartWidth);
        intent.putExtra("chart_padding_left", chartPaddingLeft);
        intent.putExtra("chart_offset", offset);
        sendMode(intent, steps, calories, distance);
    }

    private Intent newModeIntent(Date date, boolean isGeneralMode, int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Intent intent = new Intent("action.change.mode.graph.activity");
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", VIEW_TYPE_DAY);
        intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", calendar.get(Calendar.MONTH));
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        intent.putExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("delta", delta);
        return intent;
    }

    private void sendMode(Intent intent, float steps, float calories, float distance) {
        intent.putExtra("steps", steps);
        intent.putExtra("calories", calories);
        intent.putExtra("distance", distance);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
    }
}
