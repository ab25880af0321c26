/*
 * Binds a month grid of CalendarDate cells, giving each day its number, text colour and progress
 * circle. Today and past days also get a touch listener that scales the circle and reports the
 * date to a CalendarListener. The caller sets the shown month with setDate and the colours through
 * the setters, then passes the cells to setDates or updateDates. getView compares each cell with
 * that month and with the current day to choose its styling. Every bound cell that is not type 0
 * records its circle in circleViews, which hideCircles and animateCircles then scale as a group.
 * inflater and context are not assigned in this class, so a subclass must set them before getView
 * or getProgressDrawable runs.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class CalendarAdapter extends BaseAdapter {
    private static final String TAG = GeneralCalendarView.class.getSimpleName();
    /**
     * Circles of the cells bound since the last clear, in bind order; animateCircles staggers them
     * in this order.
     */
    protected ArrayList<View> circleViews = new ArrayList<>();
    protected Context context;
    protected List<CalendarDate> dates;
    /**
     * The fields are fixed-width digits, so comparing two formatted strings orders them the same
     * way as the days they stand for, with the time of day dropped.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    protected int defaultProgressColor = 0;
    protected int fragmentType = 192;
    protected LayoutInflater inflater;
    protected CalendarListener listener;
    /**
     * Only the month of this date is read. It must be non-null before dates are bound, because
     * getView passes it to Calendar.setTime.
     */
    protected Date mDate;
    protected int previousTextColor = 0;
    /**
     * This is the size a touched circle grows to. sizeCell also divides the holder size by it, so
     * a pressed circle then fills its holder.
     */
    protected float scaleFactor = 1.3f;
    protected int todayTextColor = 0;
    protected int typeOneProgressColor = 0;
    protected int typeTwoProgressColor = 0;
    protected int upcomingTextColor = 0;
    /**
     * This is the height of the whole grid in pixels. sizeCell reads it only when a cell is first
     * inflated, so it must be set before the first getView to have any effect.
     */
    protected int viewHeight;

    /**
     * Receives the touched date on press, and a release signal on lift or cancel. Only today and
     * past cells call it.
     */
    public interface CalendarListener {
        void onDateTouched(Date date);

        void onTouchReleased();
    }

    /**
     * Filled once by bindViews and kept in the cell's tag, so recycled cells skip the view
     * lookups.
     */
    public class DayViewHolder {
        TextView dayText;
        View progressCircle;
        View progressHolder;
        View touchArea;
    }

    /**
     * Runs for today's cell before the text colour and paint flags are applied at the end of the
     * bind, so any change a subclass makes to those two is overwritten.
     */
    protected void decorateToday(DayViewHolder dayViewHolder) {
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Zero until dates are set, so the grid stays empty before the first setDates.
     */
    public int getCount() {
        return this.dates == null ? 0 : this.dates.size();
    }

    public Object getItem(int i) {
        return this.dates == null ? Integer.valueOf(0) : this.dates.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Reuses the cell's holder, or inflates and sizes a new cell. It then restyles every part on
     * each call, because a recycled cell still carries the state of the day it last showed. With
     * dates null, the cell is returned unstyled.
     */
    public View getView(int position, View view, ViewGroup parent) {
        DayViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.control_calendar_view, parent, false);
            holder = new DayViewHolder();
            bindViews(view, holder);
            view.setTag(holder);
            sizeCell(view, holder);
        } else {
            holder = (DayViewHolder) view.getTag();
        }
        if (this.dates != null) {
            int colour;
            final int paintFlags;
            Date currentDate = Calendar.getInstance().getTime();
            final CalendarDate calendarDate = this.dates.get(position);
            // Computed before any branch, because it decides the circleViews entry even for cells
            // outside the month.
            boolean isEmptyDate = calendarDate.getType() == 0;
            final Date date = calendarDate.getDate();
            // One Calendar is reused. It first reads the shown month from mDate, then is reset to
            // the cell's date for the month comparison and the day number.
            Calendar currentMonth = Calendar.getInstance();
            currentMonth.setTime(this.mDate);
            int current = currentMonth.get(Calendar.MONTH);
            currentMonth.setTime(date);
            String cellDate;
            String today;
            // Cells from another month get blank text and none of the styling below.
            if (currentMonth.get(Calendar.MONTH) == current) {
                holder.dayText.setText(String.valueOf(currentMonth.get(Calendar.DAY_OF_MONTH)));
                cellDate = this.dateFormat.format(date);
                today = this.dateFormat.format(currentDate);
                // A later day formats to a greater string, so a positive result means the cell is
                // after today.
                if (cellDate.compareTo(today) > 0) {
                    colour = this.upcomingTextColor;
                    // This replaces all other flags, so an underline left on a recycled former
                    // "today" cell is removed.
                    paintFlags = Paint.ANTI_ALIAS_FLAG;
                    holder.progressCircle.setTag(date);
                    // Both listeners are cleared because a recycled past cell may still carry its
                    // old touch listener; upcoming days cannot be touched.
                    holder.progressCircle.setOnTouchListener(null);
                    holder.touchArea.setOnTouchListener(null);
                    if (calendarDate.getType() != 3) {
                        // For that one brand, an upcoming cell that is not type 3 gets no new
                        // background, so the reused view's background stays.
                        if (PortfolioApp.getInstance().getBrand() != FossilBrand.SKAGEN) {
                            holder.progressCircle.setBackgroundDrawable(getProgressDrawable(calendarDate.getType()));
                        }
                    } else {
                        // Type 3 cells get the flag look instead of a tinted circle, in both the
                        // upcoming and the past branch.
                        applyFlagStyle(holder);
                        styleCell(holder);
                    }
                } else {
                    if (cellDate.equals(today)) {
                        if (PortfolioApp.getInstance().getBrand() == FossilBrand.EA || PortfolioApp.getInstance().getBrand() == FossilBrand.SKAGEN) {
                            // Keeps whatever flags the recycled view already had.
                            paintFlags = holder.dayText.getPaintFlags();
                            colour = this.todayTextColor;
                        } else {
                            // Today is underlined, except for the EA and SKAGEN brands, which keep
                            // the view's current flags.
                            paintFlags = Paint.UNDERLINE_TEXT_FLAG | holder.dayText.getPaintFlags();
                            colour = this.todayTextColor;
                        }
                        decorateToday(holder);
                    } else {
                        // Past days drop any underline, the same way upcoming days do.
                        paintFlags = Paint.ANTI_ALIAS_FLAG;
                        colour = this.previousTextColor;
                    }
                    holder.progressCircle.setTag(date);
                    if (calendarDate.getType() != 3) {
                        // Unlike upcoming cells, today and past cells get a tinted circle for
                        // every brand.
                        holder.progressCircle.setBackgroundDrawable(getProgressDrawable(calendarDate.getType()));
                    } else {
                        applyFlagStyle(holder);
                        styleCell(holder);
                    }
                    // Only today and past days react to touches
                    final DayViewHolder cellHolder = holder;
                    holder.touchArea.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            // listener must be set before the first touch, because it is called
                            // without a null check.
                            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                CalendarAdapter.this.animatePress(cellHolder.progressCircle, event, calendarDate.getType());
                                CalendarAdapter.this.listener.onTouchReleased();
                                return true;
                            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                CalendarAdapter.this.animatePress(cellHolder.progressCircle, event, calendarDate.getType());
                                CalendarAdapter.this.listener.onDateTouched((Date) cellHolder.progressCircle.getTag());
                                return true;
                            } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                                return false;
                            } else {
                                v.setPressed(false);
                                return false;
                            }
                        }
                    });
                }
                // Applied after both branches, so upcoming, today and past cells all overwrite the
                // colour and flags left by a recycled view.
                holder.dayText.setPaintFlags(paintFlags);
                holder.dayText.setTextColor(colour);
            } else {
                // A recycled cell may still hold another day's circle, date and touch listener.
                holder.dayText.setText("");
                holder.progressCircle.setBackgroundDrawable(null);
                holder.progressCircle.setTag(null);
                holder.touchArea.setOnTouchListener(null);
            }
            // Type 0 cells are never added, so animateCircles and hideCircles leave them alone. A
            // rebound cell is taken out first, so each circle is listed once, for its last bind; the
            // list empties only through clearCircles or updateDates.
            this.circleViews.remove(holder.progressCircle);
            if (!isEmptyDate) {
                this.circleViews.add(holder.progressCircle);
            }
            view.setEnabled(false);
        }
        return view;
    }

    /**
     * Sizes a new cell from the grid height split into six rows. Example: a viewHeight of 600
     * gives 100 per row. If the minimum dimension is above 100, the touch area becomes 100, the
     * holder 50 by 50 and the circle (int)(50 / 1.3) = 38. When the row height falls between the
     * minimum and the normal height, only the touch area shrinks. At or above the normal height,
     * or with viewHeight 0, the inflated sizes stay.
     */
    protected void sizeCell(View v, DayViewHolder holder) {
        int cellMinHeight = (int) v.getResources().getDimension(R.dimen.calendar_cell_height_min);
        int cellHeight = (int) v.getResources().getDimension(R.dimen.calendar_cell_height);
        if (this.viewHeight > 0) {
            int cellHeightByScreen = this.viewHeight / 6;
            if (cellHeightByScreen < cellMinHeight) {
                holder.touchArea.getLayoutParams().height = cellHeightByScreen;
                holder.progressHolder.getLayoutParams().width = cellHeightByScreen / 2;
                holder.progressHolder.getLayoutParams().height = cellHeightByScreen / 2;
                holder.progressCircle.getLayoutParams().height = (int) ((cellHeightByScreen / 2) / this.scaleFactor);
                holder.progressCircle.getLayoutParams().width = (int) ((cellHeightByScreen / 2) / this.scaleFactor);
            } else if (cellHeightByScreen < cellHeight) {
                holder.touchArea.getLayoutParams().height = cellHeightByScreen;
            }
            holder.touchArea.requestLayout();
        }
    }

    /**
     * Scales up on press and back to 1 on lift or cancel; other actions leave the scale as it is.
     */
    protected void animatePress(View target, MotionEvent event, int type) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            target.setScaleX(1.0f);
            target.setScaleY(1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            target.setScaleX(this.scaleFactor);
            target.setScaleY(this.scaleFactor);
        }
    }

    /**
     * The three inner views are searched inside the touch area, so they must be its descendants in
     * the cell layout.
     */
    protected void bindViews(View convertView, DayViewHolder holder) {
        holder.touchArea = convertView.findViewById(R.id.v_touch_area);
        holder.dayText = (TextView) holder.touchArea.findViewById(R.id.tv_day);
        holder.progressCircle = holder.touchArea.findViewById(R.id.v_progress_circle);
        holder.progressHolder = holder.touchArea.findViewById(R.id.v_progress_circle_holder);
    }

    /**
     * Shrinks the circle to 0.9 for every brand, but sets the flag drawable only for the four
     * brands in the switch. Other brands keep the background the cell already had.
     */
    protected void applyFlagStyle(DayViewHolder holder) {
        holder.progressCircle.setScaleX(0.9f);
        holder.progressCircle.setScaleY(0.9f);
        switch (PortfolioApp.getInstance().getBrand()) {
            case EA:
            case CHAPS:
            case AX:
            case SKAGEN:
                holder.progressCircle.setBackgroundResource(R.drawable.ic_flag_calendar);
                return;
            default:
                return;
        }
    }

    protected void styleCell(DayViewHolder holder) {
    }

    /**
     * Only forgets the circles and leaves their current scale untouched.
     */
    public void clearCircles() {
        this.circleViews.clear();
    }

    /**
     * Hides every listed circle at once, with no animation, until animateCircles grows them back.
     */
    public void hideCircles() {
        Iterator<View> iterator = this.circleViews.iterator();
        while (iterator.hasNext()) {
            View circle = iterator.next();
            circle.setScaleX(0.0f);
            circle.setScaleY(0.0f);
        }
    }

    /**
     * Grows each listed circle from zero with a 20 ms stagger, and shortens each animation as the
     * count grows. Example: 10 circles give a budget of 500 - 200 = 300, so each runs 30 ms, with
     * delays of 20, 40 and so on up to 200.
     */
    public void animateCircles() {
        int progressCount = this.circleViews.size();
        if (progressCount != 0) {
            long totalDuration = 500 - progressCount * 20;
            // Clamped because 26 or more circles would make the budget negative, and a negative
            // duration is rejected by the view animator; at 25 the budget is exactly 0.
            if (totalDuration < 0) {
                totalDuration = 0;
            }
            // Integer division truncates; for example, 7 circles give 360 / 7 = 51 ms each.
            long animationDuration = totalDuration / progressCount;
            int i = 0;
            Iterator<View> iterator = this.circleViews.iterator();
            while (iterator.hasNext()) {
                View circle = iterator.next();
                circle.setScaleX(0.0f);
                circle.setScaleY(0.0f);
                i++;
                circle.animate().setDuration(animationDuration).setStartDelay(i * 20).scaleX(1.0f).scaleY(1.0f).start();
            }
        }
    }

    /**
     * Loads the circle drawable and tints it by multiplying with the colour for the type. Types
     * other than 1 and 2, including 3, get the default colour.
     */
    protected Drawable getProgressDrawable(int type) {
        Drawable shape = this.context.getResources().getDrawable(R.drawable.calendar_circle_progress);
        int color = this.defaultProgressColor;
        switch (type) {
            case 0:
                color = this.defaultProgressColor;
                break;
            case 1:
                color = this.typeOneProgressColor;
                break;
            case 2:
                color = this.typeTwoProgressColor;
                break;
        }
        shape.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return shape;
    }

    public void setDates(List<CalendarDate> dates) {
        updateDates(dates, true);
    }

    /**
     * circleViews is cleared first because its entries belong to the previous dates' bindings.
     * With notify false, the caller must refresh the view itself.
     */
    public void updateDates(List<CalendarDate> dates, boolean notify) {
        clearCircles();
        this.dates = dates;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only the month is used; cells from other months render blank.
     */
    public void setDate(Date date) {
        this.mDate = date;
    }

    public void setUpcomingTextColor(int upcomingTextColor) {
        this.upcomingTextColor = upcomingTextColor;
    }

    public void setTodayTextColor(int todayTextColor) {
        this.todayTextColor = todayTextColor;
    }

    public void setPreviousTextColor(int previousTextColor) {
        this.previousTextColor = previousTextColor;
    }

    public void setDefaultProgressColor(int defaultProgressColor) {
        this.defaultProgressColor = defaultProgressColor;
    }

    public void setTypeOneProgressColor(int typeOneProgressColor) {
        this.typeOneProgressColor = typeOneProgressColor;
    }

    public void setTypeTwoProgressColor(int typeTwoProgressColor) {
        this.typeTwoProgressColor = typeTwoProgressColor;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }
}
