/*
 * Draws the days of a countdown calendar grid, one cell per CalendarDate. Each cell is styled by
 * whether it falls in the displayed month, whether it is before, on or after today, and its date
 * type. getView binds reused cells and picks one of five looks through applyDayState. On past and
 * current days it attaches a touch listener that scales the circle and reports presses and
 * releases to the inherited listener. Circle views of cells whose date type isn't 0 are collected
 * in the inherited circleViews list, and other shared fields such as dateFormat also come from the
 * parent adapter.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CountdownCalendarAdapter extends CalendarAdapter {
    private static final String TAG = CountdownCalendarAdapter.class.getSimpleName();

    /**
     * The dates list is kept without copying. All colors are gray, and typeOne is the only one
     * that differs from the default.
     */
    public CountdownCalendarAdapter(Context context, ArrayList<CalendarDate> dates) {
        this.context = context;
        this.dates = dates;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The displayed month is taken from this moment until setDate gives another, and only dates
        // in that month get a day number.
        this.mDate = Calendar.getInstance().getTime();
        this.upcomingTextColor = Color.DKGRAY;
        this.previousTextColor = Color.DKGRAY;
        this.todayTextColor = Color.DKGRAY;
        this.defaultProgressColor = Color.DKGRAY;
        this.typeOneProgressColor = Color.GRAY;
        this.typeTwoProgressColor = Color.DKGRAY;
    }

    @Override
    protected Drawable getProgressDrawable(int type) {
        MFLogger.d(TAG, "generateCircleProgress");
        Drawable drawable = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ksclearico_3x, null);
        int fillColor = this.defaultProgressColor;
        switch (type) {
            case 0:
                fillColor = this.defaultProgressColor;
                break;
            case 1:
                fillColor = this.typeOneProgressColor;
                break;
            case 2:
                fillColor = this.typeTwoProgressColor;
                break;
        }
        if (fillColor == this.defaultProgressColor) {
            drawable.setColorFilter(fillColor, PorterDuff.Mode.CLEAR);
        } else {
            drawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * When dates is null nothing is bound, and the cell is returned as inflated or reused.
     */
    public View getView(int position, View view, ViewGroup parent) {
        final DayViewHolder dayViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.countdown_calendar_view, parent, false);
            dayViewHolder = new DayViewHolder();
            dayViewHolder.dayText = (TextView) view.findViewById(R.id.tv_day);
            dayViewHolder.progressCircle = view.findViewById(R.id.v_progress_circle);
            view.setTag(dayViewHolder);
        } else {
            dayViewHolder = (DayViewHolder) view.getTag();
        }
        if (this.dates != null) {
            // Today is read on every bind, so a grid kept open past midnight moves its today cell
            // on the next redraw.
            Date currentTime = Calendar.getInstance().getTime();
            CalendarDate objDate = this.dates.get(position);
            // Type 0 marks an empty date. Its circle isn't collected, and only these dates get the
            // extra touch feedback.
            boolean isEmptyDate = objDate.getType() == 0;
            Date dateCal = objDate.getDate();
            Calendar mDateCal = Calendar.getInstance();
            mDateCal.setTime(this.mDate);
            // Only the month is compared, not the year.
            int displayMonth = mDateCal.get(Calendar.MONTH);
            // The same Calendar now holds the cell's date, and its month and day are read from it
            // below.
            mDateCal.setTime(dateCal);
            if (mDateCal.get(Calendar.MONTH) == displayMonth) {
                // Days outside the displayed month get blank text.
                dayViewHolder.dayText.setText(String.valueOf(mDateCal.get(Calendar.DAY_OF_MONTH)));
                // Past, today and future are told apart by comparing formatted strings. This works
                // only if dateFormat sorts the same way as the dates it formats, as a
                // year-month-day pattern does. Equal strings mean the same day.
                String strThatDay = this.dateFormat.format(dateCal);
                String strCurrentDate = this.dateFormat.format(currentTime);
                // The cell starts with grey text and no circle, so the states set below begin from
                // a known look.
                applyDayState(1, dayViewHolder);
                if (strThatDay.compareTo(strCurrentDate) > 0) {
                    // The tag holds this cell's date. The touch listener reads it back on a press.
                    dayViewHolder.progressCircle.setTag(dateCal);
                    dayViewHolder.progressCircle.setOnClickListener(null);
                    // Future days don't react to touches, so a recycled cell's listeners go.
                    dayViewHolder.progressCircle.setOnTouchListener(null);
                    dayViewHolder.dayText.setOnTouchListener(null);
                    // Future days: types 0 and 1 show no circle, type 2 shows a check mark and
                    // type 3 shows the calendar circle.
                    switch (objDate.getType()) {
                        case 0:
                            applyDayState(0, dayViewHolder);
                            break;
                        case 1:
                            applyDayState(0, dayViewHolder);
                            break;
                        case 2:
                            applyDayState(2, dayViewHolder);
                            break;
                        case 3:
                            applyDayState(4, dayViewHolder);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Today gets orange text and other past days get grey.
                    if (strThatDay.equals(strCurrentDate)) {
                        applyDayState(3, dayViewHolder);
                    } else {
                        applyDayState(1, dayViewHolder);
                    }
                    dayViewHolder.progressCircle.setTag(dateCal);
                    // On a past or current day, type 3 shows the calendar circle and takes no
                    // touches. Every other type is styled by the switch and gets the touch
                    // listener.
                    if (objDate.getType() != 3) {
                        switch (objDate.getType()) {
                            case 0:
                                applyDayState(1, dayViewHolder);
                                break;
                            case 1:
                                applyDayState(1, dayViewHolder);
                                break;
                            case 2:
                                // A type 2 day shows the check mark only before today. On today it
                                // keeps the orange text look.
                                if (!strThatDay.equals(strCurrentDate)) {
                                    applyDayState(2, dayViewHolder);
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                        // Fixed for each bind: the listener created here keeps the empty flag of
                        // the date it was created for.
                        final boolean feedbackEnabled = isEmptyDate;
                        // Past and current days react to touches: shrink on release, grow on press
                        View.OnTouchListener touchListener = new View.OnTouchListener() {
                            public boolean onTouch(View view, MotionEvent event) {
                                boolean handled = false;
                                // The inherited listener must be set before any touch, since it is
                                // called without a null check.
                                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    // On release or cancel the circle returns to 0.6, the scale
                                    // applyDayState gives the check mark, and then the release is
                                    // reported.
                                    dayViewHolder.progressCircle.setScaleX(0.6f);
                                    dayViewHolder.progressCircle.setScaleY(0.6f);
                                    CountdownCalendarAdapter.this.listener.onTouchReleased();
                                    if (feedbackEnabled) {
                                        CountdownCalendarAdapter.this.applyTouchFeedback(dayViewHolder.progressCircle, event);
                                    }
                                    handled = true;
                                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // On a press the circle grows to 0.9 and the date from the tag
                                    // is reported. For empty dates, applyTouchFeedback then
                                    // enlarges it to 1.6.
                                    dayViewHolder.progressCircle.setScaleX(0.9f);
                                    dayViewHolder.progressCircle.setScaleY(0.9f);
                                    CountdownCalendarAdapter.this.listener.onDateTouched((Date) dayViewHolder.progressCircle.getTag());
                                    if (feedbackEnabled) {
                                        CountdownCalendarAdapter.this.applyTouchFeedback(dayViewHolder.progressCircle, event);
                                    }
                                    handled = true;
                                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                }
                                // Move events return false and are not consumed. Returning true on
                                // the press is what lets the view receive the release that
                                // follows.
                                return handled;
                            }
                        };
                        // The circle and the day number share one listener, so touching either one
                        // changes the circle.
                        dayViewHolder.progressCircle.setOnTouchListener(touchListener);
                        dayViewHolder.dayText.setOnTouchListener(touchListener);
                    } else {
                        // A past type 3 day shows the calendar circle, and any listener left from
                        // an earlier bind is removed.
                        applyDayState(4, dayViewHolder);
                        dayViewHolder.progressCircle.setOnTouchListener(null);
                        dayViewHolder.dayText.setOnTouchListener(null);
                    }
                }
            } else {
                // Days outside the month show nothing and don't react to touches, whatever the
                // recycled cell showed before.
                dayViewHolder.dayText.setText("");
                applyDayState(1, dayViewHolder);
                dayViewHolder.progressCircle.setOnTouchListener(null);
                dayViewHolder.dayText.setOnTouchListener(null);
            }
            // A rebound cell is taken out first, so each circle is listed once, for its last bind.
            this.circleViews.remove(dayViewHolder.progressCircle);
            // Only non-empty dates are listed, including dates outside the displayed month.
            if (!isEmptyDate) {
                this.circleViews.add(dayViewHolder.progressCircle);
            }
            // The cell view itself is disabled on every bind. Touches reach the day text and
            // circle through their own listeners.
            view.setEnabled(false);
        }
        return view;
    }

    /**
     * Applies one of five looks, and looks 0 and 1 are identical. Only look 2 resets the circle
     * scale, so a look 4 circle keeps whatever scale it last had, such as 0.6 after a release.
     */
    private void applyDayState(int dayType, DayViewHolder dayViewHolder) {
        switch (dayType) {
            case 0:
                dayViewHolder.dayText.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                dayViewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 1:
                dayViewHolder.dayText.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                dayViewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 2:
                dayViewHolder.dayText.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                dayViewHolder.progressCircle.setVisibility(View.VISIBLE);
                dayViewHolder.progressCircle.setBackgroundResource(R.drawable.kscountdowncheck);
                dayViewHolder.progressCircle.setScaleX(0.6f);
                dayViewHolder.progressCircle.setScaleY(0.6f);
                return;
            case 3:
                dayViewHolder.dayText.setTextColor(this.context.getResources().getColor(R.color.brightOrange));
                dayViewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 4:
                dayViewHolder.dayText.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                dayViewHolder.progressCircle.setVisibility(View.VISIBLE);
                dayViewHolder.progressCircle.setBackgroundResource(R.drawable.kccalendarcircle);
                return;
            default:
                return;
        }
    }

    /**
     * The touch listener calls this only for empty dates. A release or cancel removes the circle's
     * background. A press puts the clear icon on it and scales it to 1.6, replacing the 0.9 the
     * listener set just before.
     */
    protected void applyTouchFeedback(View progressCircle, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            progressCircle.setBackgroundResource(0);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            progressCircle.setBackgroundResource(R.drawable.ksclearico_3x);
            progressCircle.setScaleX(1.6f);
            progressCircle.setScaleY(1.6f);
        }
    }
}
