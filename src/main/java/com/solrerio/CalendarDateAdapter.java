/*
 * Adapts the base CalendarAdapter for a month grid of day cells. The constructor fills in the
 * inherited fields: context, the dates list, an inflater, the shown month (mDate), text and ring
 * colors, and a press scale factor. The overridden methods then pick a ring drawable and tint for
 * each progress state, hide the flag circle, give each cell a check background, bold the cell for
 * today's date, and enlarge a cell while it is pressed. The colors and scaleFactor set here are
 * the values those methods read.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarDateAdapter extends CalendarAdapter {
    private static final String TAG = GeneralCalendarView.class.getSimpleName();

    public CalendarDateAdapter(Context context, ArrayList<CalendarDate> dates) {
        this.context = context;
        this.dates = dates;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The shown month starts as the current one; getView checks it to decide whether today's
        // day number can appear in this grid.
        this.mDate = Calendar.getInstance().getTime();
        this.upcomingTextColor = Color.GRAY;
        this.previousTextColor = Color.DKGRAY;
        this.todayTextColor = Color.BLACK;
        // A defaultProgressColor of 0 is fully transparent ARGB.
        this.defaultProgressColor = 0;
        this.typeOneProgressColor = Color.GRAY;
        this.typeTwoProgressColor = Color.DKGRAY;
        // animatePress reads this factor: a pressed cell grows to 170% of its size and returns to
        // 100% on release or cancel.
        this.scaleFactor = 1.7f;
    }

    @Override
    protected void applyFlagStyle(DayViewHolder dayHolder) {
        // INVISIBLE rather than GONE, so the circle still takes up its space in the cell.
        dayHolder.progressCircle.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void styleCell(DayViewHolder dayHolder) {
        dayHolder.dayText.setBackgroundResource(R.drawable.ic_check_goal_calendar);
    }

    @Override
    protected Drawable getProgressDrawable(int state) {
        int progressColor;
        Drawable d = this.context.getResources().getDrawable(R.drawable.calendar_circle_progress);
        switch (state) {
            case 0:
                progressColor = this.defaultProgressColor;
                break;
            case 1:
                progressColor = this.typeOneProgressColor;
                break;
            case 2:
                progressColor = this.typeTwoProgressColor;
                break;
            default:
                progressColor = this.defaultProgressColor;
                break;
        }
        // Colors are compared by value, so any state whose color equals defaultProgressColor is erased
        // with CLEAR instead of being tinted.
        if (progressColor == this.defaultProgressColor) {
            d.setColorFilter(progressColor, PorterDuff.Mode.CLEAR);
        } else {
            d.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
        return d;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The base class creates or reuses the cell. A cell with no tag has no DayViewHolder and
        // is returned as the base built it.
        View cellView = super.getView(position, view, parent);
        if (cellView.getTag() != null) {
            DayViewHolder dayViewHolder = (DayViewHolder) cellView.getTag();
            // Today's date is read fresh on each bind, so a grid left open past midnight moves the
            // bold to the new day when its cells are bound again.
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTime(new Date());
            // The cell text is compared as a string, so on the 7th only a cell reading "7" in the
            // shown month (mDate) turns bold.
            if (dayViewHolder.dayText.getText().toString().equals(String.valueOf(currentTime.get(Calendar.DAY_OF_MONTH))) && DateUtils.isSameMonth(this.mDate.getTime(), currentTime.getTimeInMillis())) {
                // The bold font is loaded from the app's assets each time the cell for today is
                // bound.
                Typeface newTypeface = Typeface.createFromAsset(PortfolioApp.getInstance().getAssets(), PortfolioApp.getInstance().getString(R.string.font_path_kate_bold));
                // Setting the flags to 0 clears every paint flag on the text, antialiasing
                // included, before the bold typeface is applied.
                dayViewHolder.dayText.setPaintFlags(0);
                dayViewHolder.dayText.setTypeface(newTypeface);
            }
        }
        return cellView;
    }

    @Override
    protected void animatePress(View view, MotionEvent event, int type) {
        // Other actions such as MOVE leave the cell as it is. The ring background changes only
        // when type is 0.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (type == 0) {
                // Resource id 0 removes the view's background entirely, which drops the ring added
                // on ACTION_DOWN.
                view.setBackgroundResource(0);
            }
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (type == 0) {
                view.setBackgroundResource(R.drawable.no_data_ring);
            }
            view.setScaleX(this.scaleFactor);
            view.setScaleY(this.scaleFactor);
        }
    }
}
