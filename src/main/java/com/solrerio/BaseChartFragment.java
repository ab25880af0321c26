/*
 * Inflates the sleep chart layout, reads three state colors, and reloads the chart every time the
 * page resumes. On each resume it clears the chart first, then queries the SleepSession table for
 * rows whose "date" field equals the formatted date, wraps them in a SleepDay and hands that to
 * the subclass. Subclasses draw the chart and handle taps and drags. The base class itself only
 * tells the listener when a selection is cleared.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.j256.ormlite.dao.Dao;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Base of the night chart page: builds the chart layout, loads the night of date on resume and
 * reports the run the user holds to the session listener.
 */
public abstract class BaseChartFragment extends Fragment {

    /**
     * The base class only calls onSessionCleared, from onBarReleased.
     */
    public interface SessionListener {
        void onSessionSelected(int state, long startTime, long endTime);

        void onSessionCleared();
    }

    /**
     * Formatted by getSleepDay into the value matched against the "date" field on every resume.
     */
    protected Date date;
    protected SessionListener sessionListener;
    /**
     * These three colors stay 0 until onCreateView reads the restful, light-sleep and awake chart
     * colors.
     */
    protected int colorState0;
    protected int colorState1;
    protected int colorState2;

    /**
     * onResume always passes 1 for totalTimeStamps.
     */
    protected abstract void loadSleepDay(SleepDay sleepDay, int totalTimeStamps);

    protected abstract void resetChart();

    public abstract void notifySessionClicked(int position, float x, float y);

    public abstract void onSessionDragged(int position, float rawX, float rawY);

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Filled here because onCreateView runs before onResume, so the colors are ready before
        // loadSleepDay draws.
        colorState0 = getResources().getColor(R.color.Graph_Chart_Restful);
        colorState1 = getResources().getColor(R.color.Graph_Chart_Sleep_Light);
        colorState2 = getResources().getColor(R.color.Graph_Chart_Awake);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sleep_chart, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before loading keeps a previous drawing from staying under the new data.
        resetChart();
        loadSleepDay(getSleepDay(), 1);
    }

    private SleepDay getSleepDay() {
        try {
            Dao<SleepSession, Object> table = PortfolioApp.getInstance().getDatabaseHelper().getDao(SleepSession.class);
            // Every session stored under that date goes into one SleepDay.
            return new SleepDay(table.queryForFieldValuesArgs(Collections.<String, Object>singletonMap("date", DateUtils.formatDate(date))));
        } catch (SQLException e) {
            MFLogger.e("BaseChartFragment", "getSleepDay - " + e);
            // Logging and returning an empty day lets onResume still draw an empty chart rather
            // than fail.
            return new SleepDay(new ArrayList<SleepSession>());
        }
    }

    /**
     * Lets the containing pager take horizontal drags, or keeps them for the chart.
     */
    protected void setScrollEnabled(boolean enabled) {
        View view = getView();
        // getView is null before the view exists or after it is destroyed, and the call does
        // nothing then.
        ViewParent parent = view != null ? view.getParent() : null;
        if (parent != null) {
            // With enabled false this passes true, which keeps the parent from intercepting the
            // drag so the chart gets it.
            parent.requestDisallowInterceptTouchEvent(!enabled);
        }
    }

    /**
     * Clears the selection.
     */
    public void onBarReleased(int position) {
        if (sessionListener != null) {
            sessionListener.onSessionCleared();
        }
    }
}
