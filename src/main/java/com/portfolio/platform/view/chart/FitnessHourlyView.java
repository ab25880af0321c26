/*
 * Draws one day's step counts as 24 bars and turns touches into hour selections that it reports to
 * a ChartListener. setData sums the samples into three 24-slot arrays (steps, calories, distance).
 * onDraw scales the bars to the busiest hour, and select reads the same arrays to report one
 * hour's totals. Drawing and touch mapping use the same slot width from barSlot and the same
 * offset, so a touched x always resolves to the bar drawn under it.
 */
package com.portfolio.platform.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A day's steps as 24 hourly bars. Touching a bar selects its hour and reports its totals; on
 * today's chart the hours still to come cannot be selected.
 */
public class FitnessHourlyView extends View {

    /**
     * On a touch the order is onItemPressed, then onItemSelected; onItemSelected comes again each
     * time a move crosses into another hour; onItemReleased comes on up or cancel.
     * onSelectionCleared comes only from clearSelection, and only when an hour was selected.
     */
    public interface ChartListener {
        void onItemSelected(int hour, int steps, float calories, float distance, String time);

        void onItemReleased(int hour);

        void onItemPressed(int hour);

        void onSelectionCleared(int hour);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] steps = new int[24];
    private final float[] calories = new float[24];
    private final float[] distances = new float[24];
    private ChartListener listener;
    private boolean today;
    private boolean showingDetailData;
    /**
     * -1 means no hour is selected; onDraw dims the other bars only while this is set and detail
     * mode is on.
     */
    private int selectedHour = -1;
    /**
     * Pixels between the left padding and the first slot; barSlot, onDraw and onTouchEvent all
     * subtract it so the bars and the touch areas line up.
     */
    private int offset;
    /**
     * Stays 0 until init runs; onDraw sets it on the paint again before each bar because setAlpha
     * changes the paint's colour alpha.
     */
    private int color;

    public FitnessHourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int colorRes) {
        color = ContextCompat.getColor(getContext(), colorRes);
        barPaint.setColor(color);
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setSelectionListener(ChartListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // The old hour is kept so the listener learns which hour was cleared; no callback fires
        // when nothing was selected.
        int hour = selectedHour;
        selectedHour = -1;
        invalidate();
        if (hour != -1 && listener != null) {
            listener.onSelectionCleared(hour);
        }
    }

    public void setChartShowingDetailData(boolean showingDetailData) {
        this.showingDetailData = showingDetailData;
        invalidate();
    }

    /**
     * Sums the samples into the hour each starts in; offset is where the first bar starts.
     */
    public void setData(List<SampleRaw> samples, int offset) {
        // The arrays are zeroed first so a new data set never adds onto the previous one.
        this.offset = offset;
        for (int hour = 0; hour < 24; hour++) {
            steps[hour] = 0;
            calories[hour] = 0;
            distances[hour] = 0;
        }
        Calendar calendar = Calendar.getInstance();
        for (SampleRaw sample : samples) {
            calendar.setTimeInMillis(sample.getStartTime());
            // HOUR_OF_DAY is 0..23 in the default time zone, so the index is always in range; a
            // sample that starts on another day still lands in the slot of its hour.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            steps[hour] += (int) sample.getSteps();
            calories[hour] += (float) sample.getCalories();
            distances[hour] += (float) sample.getDistance();
        }
        invalidate();
    }

    private float barSlot() {
        // Content width minus the offset, split into 24 equal slots: width 1080, paddings 20 each
        // and offset 40 give 1000 / 24, about 41.7 px. It is 0 or negative before layout.
        return (getWidth() - getPaddingRight() - offset - getPaddingLeft()) / 24f;
    }

    private int lastSelectableHour() {
        // On today's chart the hours after the current one cannot be chosen: at 14:35 this returns
        // 14.
        return today ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : 23;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starts at 1 so a day with no steps divides by 1 and draws flat bars instead of dividing
        // by zero.
        int max = 1;
        for (int value : steps) {
            max = Math.max(max, value);
        }
        float slot = barSlot();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        for (int hour = 0; hour < 24; hour++) {
            boolean dimmed = showingDetailData && selectedHour != -1 && hour != selectedHour;
            barPaint.setColor(color);
            barPaint.setAlpha(dimmed ? 80 : 255);
            // Each bar fills the middle half of its slot. With a slot of 40, hour 3 starts 130 px
            // past padding plus offset and is 20 px wide.
            float left = getPaddingLeft() + offset + hour * slot + slot / 4f;
            // Bar height is the step share of the busiest hour, so that hour reaches the top
            // padding.
            canvas.drawRect(left, bottom - height * steps[hour] / max, left + slot / 2f, bottom, barPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slot = barSlot();
        // With no slot width, for example before layout, the touch is not consumed.
        if (slot <= 0) {
            return false;
        }
        // The int cast truncates, then the value is clamped to 0..lastSelectableHour(). With x
        // 250, padding 20, offset 40 and slot 40, 190 / 40 = 4.75 gives hour 4; on today's chart
        // at 02:10 it becomes 2.
        int hour = (int) ((event.getX() - getPaddingLeft() - offset) / slot);
        hour = Math.max(0, Math.min(lastSelectableHour(), hour));
        switch (event.getAction()) {
            // The press is reported before select, so the listener sees onItemPressed ahead of
            // onItemSelected for the same hour.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onItemPressed(hour);
                }
                select(hour);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reselecting only on a change of hour keeps a drag within one bar from repeating
                // onItemSelected.
                if (hour != selectedHour) {
                    select(hour);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Release only reports the hour; the selection stays until clearSelection.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onItemReleased(hour);
                }
                return true;
            default:
                return false;
        }
    }

    private void select(int hour) {
        selectedHour = hour;
        invalidate();
        if (listener != null) {
            // The label wraps to the next day's hour: hour 23 gives "23:00 - 00:00".
            String time = String.format(Locale.getDefault(), "%02d:00 - %02d:00", hour, (hour + 1) % 24);
            listener.onItemSelected(hour, steps[hour], calories[hour], distances[hour], time);
        }
    }
}
