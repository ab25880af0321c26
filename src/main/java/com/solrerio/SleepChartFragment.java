/*
 * Turns a day's sleep sessions into a dotted bar chart, one bar per time slice, and labels its
 * time axis with clock times. loadSleepDay clears old labels and calls buildBars, which fills the
 * sessions field with one summary per bar and adds labels at gaps between sessions; loadSleepDay
 * then adds start, end and three-hourly labels through addTimeStamp. Each bar's state is chosen by
 * getSleepStateFromString from a string of weighted minutes, and that state sets the bar's width
 * and colour. A 500 ms press on a bar moves the marker and reports the merged run of same-state
 * bars to the session listener; releasing it clears the selection.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.chart.lib.DottedBarChart;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepChartFragment extends BaseChartFragment {

    private static final String TAG = SleepChartFragment.class.getSimpleName();
    /**
     * Inset in pixels of the first and last labels from the screen edges, computed once when the
     * class loads.
     */
    private static final int timeStampMargin = Math.round(ViewUtils.dpToPx(14.0F));

    private RelativeLayout rootLayout;
    private FrameLayout circleContainer;
    private DottedBarChart barChart;
    private ProcessCircleController markerView;

    private CountDownTimer countDownTimer;

    /**
     * Display width in pixels, refreshed in onResume and, if still 0, in loadSleepDay; every
     * label's x position is a fraction of it.
     */
    private int screenWidth;
    /**
     * Labels currently attached to rootLayout; addTimeStamp tests each new label against these for
     * overlap, and removeTimeStamps empties the list.
     */
    private List<TextView> timeStamps = new ArrayList<>();
    private Typeface typeface;
    /**
     * True from the start of a press until the 500 ms timer fires, so onBarReleased can tell a
     * short tap, which only cancels the timer, from the end of a held selection.
     */
    private boolean isBarHeld = false;

    /**
     * Per-bar summaries built by buildBars and kept parallel to the chart's bar list, so a bar
     * position indexes it directly; gap bars hold a placeholder with session number -1.
     */
    private List<SleepSession> sessions = new ArrayList<>();

    public SleepChartFragment() {
        // The label typeface is loaded from the app assets once per fragment instance.
        typeface = Typeface.createFromAsset(PortfolioApp.getInstance().getAssets(), PortfolioApp.getInstance().getString(R.string.font_path_basker_roman));
    }


    public static SleepChartFragment newInstance(Date date) {
        SleepChartFragment fragment = new SleepChartFragment();

        fragment.date = date;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        barChart = (DottedBarChart) view.findViewById(R.id.dottedBarChart);
        barChart.setMaxValue(10.0F);
        barChart.setIncreaseTouchingArea(true);

        rootLayout = (RelativeLayout) view.findViewById(R.id.div1);
        circleContainer = (FrameLayout) view.findViewById(R.id.fl_process_circle_container);
        markerView = new ProcessCircleController(getActivity(), circleContainer);

        barChart.setOnBarClickedListener(new OnBarClickListener() {
            @Override
            public void onBarClicked(final int position, final float x, final float y) {
                // A press becomes a selection only after being held for 500 ms; the single tick at
                // the same interval does nothing and onFinish does the work.
                countDownTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Height of one vertical dot row divided by four, so the marker sits a
                        // little above the touch point, with the top padding added to match the
                        // chart's coordinates.
                        float mBubbleHeight = barChart.getHeight() / barChart.getDottedAmountVertical() / 4;
                        markerView.moveTo(x, 0, y - mBubbleHeight + barChart.getPaddingTop());

                        // Scrolling stays off while a bar is selected so drags move the marker
                        // rather than the page; the release branch turns it back on.
                        setScrollEnabled(false);
                        selectSession(position);
                        // Cleared here so the next release takes the path that ends the selection
                        // instead of cancelling the timer.
                        isBarHeld = false;
                    }

                };

                countDownTimer.start();
                isBarHeld = true;
            }

            @Override
            public void onBarDragged(int position, float x, float y) {
                // Drags move the marker only after a held press has attached it, and only while x
                // lies inside the chart's padded area.
                if (markerView.getParent() != null) {

                    if (x > barChart.getPaddingLeft() && x < barChart.getWidth() - barChart.getPaddingRight()) {
                        float mBubbleHeight = barChart.getHeight() / barChart.getDottedAmountVertical() / 4;
                        markerView.moveTo(x, 0, y - mBubbleHeight + barChart.getPaddingTop());
                        selectSession(position);
                    }


                }
            }

            @Override
            public void onBarReleased(int position) {
                // Released before 500 ms: cancelling the pending timer means nothing gets
                // selected.
                if (isBarHeld) {
                    countDownTimer.cancel();
                } else {
                    setScrollEnabled(true);
                    markerView.reset();
                    selectSession(-1);
                }
            }
        });

        return view;
    }

    /**
     * Position -1 hands off to the base class release handler; any other position goes to
     * notifySessionClicked with zero y values, which that method does not read.
     */
    private void selectSession(int position) {
        if (position == -1) {
            super.onBarReleased(0);
        } else {
            notifySessionClicked(position, 0, 0);
        }

    }

    @Override
    public void notifySessionClicked(int position, float y, float touchedY) {
        // Widens the chosen bar to the run of neighbouring bars sharing its state and session
        // number, scanning forward for the last end index and backward for the first start index.
        // Example: bars 4 to 6 in state 1 of session 0 with bar 7 in state 2; clicking bar 5 gives
        // bar 4's start index and bar 6's end index. A gap placeholder has session number -1, so
        // it stops either scan.
        SleepSession sleepSession = sessions.get(position);
        int minimumSessionNumber = sleepSession.getSessionNumber();
        int startMinute = sleepSession.getStartIndex();
        int maximumSessionNumber = sleepSession.getSessionNumber();
        int endMinute = sleepSession.getEndIndex();
        int state = sleepSession.getState();
        int size = sessions.size();
        for (int i = position; i < size; i++) {
            SleepSession session = sessions.get(i);
            if (session.getState() != state) {
                break;
            }

            if (session.getSessionNumber() != maximumSessionNumber) {
                break;
            }

            endMinute = session.getEndIndex();
            maximumSessionNumber = session.getSessionNumber();
        }

        for (int j = position; j >= 0; j--) {
            SleepSession session = sessions.get(j);
            if (session.getState() != state) {
                break;
            }

            if (session.getSessionNumber() != minimumSessionNumber) {
                break;
            }

            startMinute = session.getStartIndex();
            minimumSessionNumber = session.getSessionNumber();
        }

        // Indices are minutes from the session's start time, taken from findStartTime; they are
        // widened to long before multiplying by 60000 ms.
        long startTime = sleepSession.getStartTime() + (long) startMinute * 60 * 1000;
        long endTime = sleepSession.getStartTime() + (long) endMinute * 60 * 1000;
        if (sessionListener != null) {
            // A gap bar's placeholder carries session number -1, so clicking it clears the
            // selection instead of reporting a range.
            if (sleepSession.getSessionNumber() != -1) {
                sessionListener.onSessionSelected(sleepSession.getState(), startTime, endTime);
            } else {
                selectSession(-1);
            }
        }
    }


    /**
     * Left empty; dragging is handled by the bar listener's onBarDragged.
     */
    @Override
    public void onSessionDragged(int position, float rawX, float rawY) {
    }

    @Override
    public void onResume() {
        super.onResume();

        updateScreenWidth();
    }

    /**
     * Reads the default display size through the application context and keeps only the width.
     */
    private void updateScreenWidth() {
        WindowManager wm = (WindowManager) PortfolioApp.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * Detaches every label from its parent and forgets it, so a reload starts with no labels to
     * collide with.
     */
    private void removeTimeStamps() {
        for (TextView timeStamp : timeStamps) {
            if (timeStamp.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) timeStamp.getParent();
                parent.removeView(timeStamp);
            }
        }
        timeStamps.clear();
    }

    @Override
    protected void loadSleepDay(SleepDay sleepDay, int totalTimeStamps) {

        // Covers a load that arrives while screenWidth is still 0, which would otherwise place
        // every label at or left of x 0.
        if (screenWidth == 0) {
            updateScreenWidth();
        }

        // Old labels are removed before buildBars runs, because buildBars adds labels at session
        // gaps that must survive this load.
        removeTimeStamps();

        List<BarItem> bars = buildBars(sleepDay);
        barChart.setBarItems(bars);

        // Raw sessions of the day; this local shadows the per-bar sessions field.
        List<SleepSession> sessions = sleepDay.getSessionList();
        if (sessions.size() > 0) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(sessions.get(0).getStartTime());
            // The first session's start, left-aligned at the left margin.
            addTimeStamp(formatTime(start.getTime()), timeStampMargin, 0);

            // The end label and the three-hour ticks are drawn only when totalTimeStamps is 1.
            if (totalTimeStamps == 1) {
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(sessions.get(sessions.size() - 1).getStartTime());
                // End time is the last session's start time plus its end index in minutes.
                last.add(Calendar.MINUTE, sessions.get(sessions.size() - 1).getEndIndex());
                addTimeStamp(formatTime(last.getTime()), screenWidth - timeStampMargin, 1);

                // Number of ticks, one per whole three-hour span: 600 minutes gives 600 / 60 / 3 =
                // 3 ticks.
                int totalHour = (int) Math.floor(sleepDay.getTotalMinutes() / 60 / 3);
                for (int i = 1; i <= totalHour; i++) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(sessions.get(0).getStartTime());
                    // Ticks fall on whole hours counted from the start hour: a 22:40 start gives
                    // labels for 1:00, 4:00 and 7:00.
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.HOUR_OF_DAY, 3*i);

                    // Each tick's x is its share of the width, 1080 * 1 * 180 / 600 = 324 pixels
                    // for the first tick of a 600-minute day, centred by translateX 0.5.
                    addTimeStamp(formatTime(calendar.getTime()), (int) (screenWidth * i * 3 * 60 / sleepDay.getTotalMinutes()), 0.5f);
                }
            }
        }
    }

    /**
     * Drops the minutes when they are zero, so 22:00 shows as "10 pm" or "22" and 22:30 as "10:30
     * pm" or "22:30", depending on the device's 24-hour setting and after addTimeStamp lower-cases
     * the text.
     */
    private String formatTime(Date date) {
        SimpleDateFormat sdf;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (calendar.get(Calendar.MINUTE) > 0) {
            sdf = getHourMinuteFormat();
        } else {
            sdf = getHourFormat();
        }

        return sdf.format(date);
    }

    /**
     * A new formatter is built on every call and follows the device's 24-hour setting.
     */
    private SimpleDateFormat getHourFormat() {
        if (DateFormat.is24HourFormat(PortfolioApp.getInstance().getApplicationContext())) {
            return new SimpleDateFormat("H");
        }
        return new SimpleDateFormat("h aa");
    }

    private SimpleDateFormat getHourMinuteFormat() {
        if (DateFormat.is24HourFormat(PortfolioApp.getInstance().getApplicationContext())) {
            return new SimpleDateFormat("H:mm");
        }
        return new SimpleDateFormat("h:mm aa");
    }

    /**
     * translateX is the fraction of the label's width shifted left of x: 0 puts its left edge at
     * x, 0.5 centres it on x, and 1 puts its right edge at x.
     */
    private void addTimeStamp(String text, int x, float translateX) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Context context = PortfolioApp.getInstance().getApplicationContext();
        TextView timeStampView = new TextView(context);
        timeStampView.setTextAppearance(PortfolioApp.getInstance().getApplicationContext(), R.style.Text_ReachedGoal_TimeStamp);
        timeStampView.setTypeface(typeface);
        timeStampView.setLayoutParams(layoutParams);
        timeStampView.setText(text.toLowerCase());
        // Zero measure specs mean UNSPECIFIED, so the label reports its natural size before it has
        // been laid out.
        timeStampView.measure(0, 0);
        timeStampView.setX((int) (-timeStampView.getMeasuredWidth() * translateX) + x);

        boolean isIntersect = false;
        // A label that overlaps any existing label is dropped, and so is one that runs past either
        // screen edge; the edge tests run inside this loop, so they apply only while at least one
        // label already exists.
        for (TextView timeStampView1 : timeStamps) {
            RectF rectF1 = new RectF(timeStampView.getX(), timeStampView.getY(), timeStampView.getX() + timeStampView.getMeasuredWidth(),
                    timeStampView.getY() + timeStampView.getMeasuredHeight());
            RectF rectF2 = new RectF(timeStampView1.getX(), timeStampView1.getY(), timeStampView1.getX() + timeStampView1.getMeasuredWidth(),
                    timeStampView1.getY() + timeStampView1.getMeasuredHeight());

            if (rectF1.intersect(rectF2)) {
                isIntersect = true;
                break;
            }

            if (rectF1.right > screenWidth) {
                return;
            }

            if (rectF1.left < 0) {
                return;
            }
        }

        if (!isIntersect) {
            rootLayout.addView(timeStampView);
            timeStamps.add(timeStampView);
        }
    }

    /**
     * Decodes a bar's "weightedMinutes_state;" string and picks one state. Entries with the same
     * state are summed; if two or more states remain and all totals are equal, the highest state
     * number wins, otherwise the state with the largest total wins, the first one on a tie.
     * Example: "5.0_1;3.0_2;2.0_1;" merges to 7 for state 1 and 3 for state 2 and returns 1, while
     * "5.0_0;5.0_2;" returns 2. addBar only calls this with non-empty strings.
     */
    private int getSleepStateFromString(String string) {
        String[] entry = string.split(";");
        ArrayList<Float> min = new ArrayList<>();
        ArrayList<Integer> state = new ArrayList<>();
        for (String value : entry) {
            String[] pair = value.split("_");
            min.add(Float.parseFloat(pair[0]));
            state.add(Integer.parseInt(pair[1]));
        }
        // Pairwise merge: every later duplicate of state i is folded into entry i and removed,
        // leaving one entry per state in first-seen order.
        for (int i = 0; i < state.size() - 1; i++) {
            for (int j = i + 1; j < state.size(); j++) {
                if (state.get(i).equals(state.get(j))) {
                    float total = min.get(i) + min.get(j);
                    min.set(i, total);
                    state.remove(j);
                    min.remove(j);
                    // the next entry has moved into index j
                    j--;
                }
            }
        }
        boolean isEqualTime = true;
        if (min.size() > 1) {
            for (int i = 0; i < min.size() - 1; i++) {
                if (!min.get(i).equals(min.get(i + 1))) isEqualTime = false;
            }
        }
        if (min.size() > 1 && isEqualTime) {
            int maxState = 0;
            for (int i = 0; i < state.size(); i++) {
                maxState = (maxState < state.get(i)) ? state.get(i) : maxState;
            }
            return maxState;
        } else {
            int longestState = 0;
            float maxMinute = 0;
            for (int i = 0; i < min.size(); i++) {
                maxMinute = (maxMinute < min.get(i)) ? min.get(i) : maxMinute;
            }
            longestState = state.get(min.indexOf(maxMinute));
            MFLogger.d(TAG, "Inside: " + TAG + ".getSleepStateFromStringWrapperSleepWithState(), input = " + string + ", output = " + longestState);
            return longestState;
        }
    }

    /**
     * Deeper states get narrower bars: state 0 gets width 10, state 1 about 6.67 and any other
     * state about 3.33.
     */
    private float getBarWidth(String stringBundle) {
        float width;
        int state = getSleepStateFromString(stringBundle);

        if (state == 0) {
            width = 10.0f;
        } else if (state == 1) {
            width = 10f * 2f / 3f;
        } else {
            width = 10f / 3f;
        }

        return width;
    }

    /**
     * Uses the same state that getBarWidth picks and maps it to one of three colours.
     */
    private int getBarColor(String stringBundle) {
        int color;

        int state = getSleepStateFromString(stringBundle);

        if (state == 0) {
            color = colorState0;
        } else if (state == 1) {
            color = colorState1;
        } else {
            color = colorState2;
        }

        return color;
    }

    /**
     * Scales each session's minutes before the vote in getSleepStateFromString by 0.5, 1 or 1.5,
     * so 10 minutes in state 2 (weighted 15) outweigh 14 minutes in state 1.
     */
    private float getStateWeight(int state) {
        float weight;
        if (state == 0) {
            weight = 1f / 2f;
        } else if (state == 1) {
            weight = 2f / 2f;
        } else {
            weight = 3f / 2f;
        }

        return weight;
    }

    /**
     * Minutes of the session's start-to-end span that fall inside the slice from index to range.
     * For the slice 15 to 30: a session from 10 to 40 gives 15, one from 20 to 25 gives 5, one
     * from 10 to 20 gives 5, and one from 25 to 40 gives 5.
     */
    private float getOverlapDuration(float index, float range, SleepSession session) {
        float overlapDuration;
        if (session.getStartIndex() < index && session.getEndIndex() > range) {
            overlapDuration = range - index;
        } else if (session.getStartIndex() >= index && session.getEndIndex() <= range) {
            overlapDuration = session.getEndIndex() - session.getStartIndex();
        } else if (session.getEndIndex() > index && session.getStartIndex() < index) {
            overlapDuration = session.getEndIndex() - index;
        } else if (session.getStartIndex() < range && session.getEndIndex() > range) {
            overlapDuration = range - session.getStartIndex();
        } else {
            overlapDuration = 0;
        }

        return overlapDuration;
    }

    /**
     * Splits the day into slices measured in minutes from the session start. Under 450 minutes
     * there are always 30 slices of total / 30 minutes, so 300 minutes gives 10-minute bars;
     * otherwise slices are 15 minutes long and there are ceil(total / 15) of them, so 500 minutes
     * gives 34 bars. Each slice gathers the weighted overlaps of sessions in the current session
     * number into a string that addBar turns into a bar.
     */
    private List<BarItem> buildBars(SleepDay sleepDay) {
        int numberOfBar;
        List<BarItem> bars = new ArrayList<>();

        // The per-bar list is rebuilt from scratch alongside the returned bars, keeping the two
        // lists parallel.
        sessions.clear();

        List<SleepSession> sleepSessions = sleepDay.getSessionList();
        if (sleepSessions.size() > 0) {

            float duration;

            if (sleepDay.getTotalMinutes() < 450) {
                duration = sleepDay.getTotalMinutes() / 30.0f;
                numberOfBar = 30;
            } else {
                duration = 15;
                numberOfBar = (int) Math.ceil(sleepDay.getTotalMinutes() / duration);
            }

            int sessionNumber = 0;
            float index = 0;
            float range = duration;

            for (int i = 0; i < numberOfBar; i++) {
                if (i > 0) {
                    index += duration;
                    range += duration;
                }

                String session = "";
                float sessionDuration = 0;
                int size = sleepSessions.size();
                for (int j = 0; j < size; j++) {
                    SleepSession sleepSession = sleepSessions.get(j);

                    // Only sessions with the current session number that start, end, or span the
                    // whole slice within it contribute to this bar.
                    if (sleepSession.getSessionNumber() == sessionNumber && ((sleepSession.getStartIndex() >= index && sleepSession.getStartIndex() < range) ||
                            (sleepSession.getEndIndex() > index && sleepSession.getEndIndex() <= range) ||
                            (sleepSession.getStartIndex() < index && sleepSession.getEndIndex() > range))) {

                        float overlapDuration = getOverlapDuration(index, range, sleepSession);
                        sessionDuration += overlapDuration;

                        session += (overlapDuration * getStateWeight(sleepSession.getState())) + "_" + sleepSession.getState() + ";";

                        // Once the slice is full, later sessions are not examined for this bar,
                        // including the test for a new session number below.
                        if (sessionDuration >= duration) {
                            sessionDuration = duration;
                            break;
                        }
                    }

                    if (sleepSession.getSessionNumber() > sessionNumber) {
                        // a new session starts: close the current bar and insert an empty gap bar


                        addBar(sleepSessions, bars, session, index, sessionDuration, sessionNumber);
                        sessionNumber = sleepSession.getSessionNumber();

                        float translateX = 0.5f;
                        // At the first gap the previous session's end gets a right-aligned label,
                        // so the next start label is left-aligned here and centred at later gaps.
                        // Positions divide the width by bar count plus gaps: 1080 * 10 / 35 = 308
                        // for i=10 with 34 bars.
                        if (sessionNumber == 1 && j > 0) {
                            translateX = 0f;

                            Calendar last = Calendar.getInstance();
                            last.setTimeInMillis(sleepSessions.get(0).getStartTime());
                            last.add(Calendar.MINUTE, sleepSessions.get(j - 1).getEndIndex());
                            addTimeStamp(formatTime(last.getTime()), screenWidth * i / (numberOfBar + sessionNumber), 1);
                        }

                        Calendar start = Calendar.getInstance();
                        start.setTimeInMillis(sleepSession.getStartTime());
                        addTimeStamp(formatTime(start.getTime()), screenWidth * (i + 3) / (numberOfBar + sessionNumber), translateX);


                        // A zero-value gap bar paired with a placeholder summary keeps sessions
                        // parallel to bars.
                        bars.add(new BarItem(0));
                        sessions.add(new SleepSession(0, 0, 0, -1));

                        // indices of the new session start again from zero
                        index = -duration;
                        // Setting index to -duration makes the next loop step's increment bring
                        // the slice back to 0 through duration; the addBar after this loop sees an
                        // empty string and adds nothing.
                        range = 0;
                        session = "";

                        break;
                    }
                }

                addBar(sleepSessions, bars, session, index, sessionDuration, sessionNumber);
            }
        }
        return bars;
    }

    /**
     * The session is built from round(index + filledDuration) and round(index), so a full
     * 15-minute slice at 15 gives 30 and 15.
     */
    private void addBar(List<SleepSession> sleepSessions, List<BarItem> bars, String stringBundle, float index, float filledDuration, int sessionNumber) {
        if (!TextUtils.isEmpty(stringBundle)) {
            BarItem item = new BarItem(0f);
            item.setWidth(getBarWidth(stringBundle));
            item.setColor(getBarColor(stringBundle));
            bars.add(item);
            SleepSession aSession = new SleepSession(Math.round(index + filledDuration), Math.round(index), getSleepStateFromString(stringBundle), sessionNumber);

            aSession.setStartTime(findStartTime(sleepSessions, sessionNumber));

            sessions.add(aSession);
        }
    }

    /**
     * Returns the start time of the first raw session with this session number, or 0 when no
     * session has it.
     */
    private long findStartTime(List<SleepSession> sleepSessions, int sessionNumber) {
        for (SleepSession sleepSession : sleepSessions) {
            if (sleepSession.getSessionNumber() == sessionNumber) {
                return sleepSession.getStartTime();
            }
        }
        return 0;
    }

    @Override
    protected void resetChart() {
        barChart.reset();
    }
}
