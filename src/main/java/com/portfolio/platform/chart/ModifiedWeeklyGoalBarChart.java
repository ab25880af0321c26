/*
 * Renders a weekly goal chart in which each bar is a column of dots, and caps every column at 12
 * dot slots by shrinking the scale when the bar's value or maxValue exceeds 12. Before the base
 * class takes a new list, updateData picks barGap from the incoming values, and drawBar and the
 * selection marker in drawBars both read that gap along with barSpacing and maxValue. drawBars
 * draws each bar, then the goal line, then the optional marker. drawLabels writes the labels under
 * the bars and colors those whose day key sorts at or before the current week's Sunday as active.
 * drawLabels and drawGoalLine each set the shared textPaint's color before using it.
 */
package com.portfolio.platform.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.solrerio.ChartUtils;
import com.solrerio.GoalBar;
import com.katespade.connected.R;
import com.misfit.chart.lib.WeeklyGoalBarChart;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ModifiedWeeklyGoalBarChart extends WeeklyGoalBarChart {
    /**
     * Created when the first dot at or above the goal is drawn, then reused by every later draw;
     * its width is twice dotRadius and its height keeps the drawable's aspect ratio.
     */
    private Bitmap flyingPigeonBitmap;
    /** The gap the base class starts with, for bars that fit in 12 dots. */
    private final float dotGap;

    public ModifiedWeeklyGoalBarChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Read after the base constructor, so it captures the gap the base set there; updateData
        // copies it back into barGap whenever the values fit in 12 dots.
        this.dotGap = this.barGap;
    }

    @Override
    protected void drawBar(Canvas canvas, GoalBar goalBar) {
        float scale;
        int value = goalBar.getValue();
        // Bars higher than 12 dots are scaled down to 12 dots
        if (value > 12.0f || this.maxValue > 12.0f) {
            // Example: value 20 with maxValue 10 gives scale 12 / 20 = 0.6, so the bar fills 12
            // slots and the goal falls at slot 6.
            scale = 12.0f / Math.max(value, this.maxValue);
        } else {
            scale = 1.0f;
        }
        int dotCount = Math.round(value * scale);
        // Zero-based slot of the goal; with scale 1 and maxValue 8 it is 7, and with maxValue 0 it
        // is -1, so every dot counts as at or past the goal.
        int goalIndex = Math.round(this.maxValue * scale) - 1;
        RectF bounds = goalBar.getBounds();
        float left = bounds.left;
        float right = bounds.right;
        float bottom = bounds.bottom;
        // Each slot is barSpacing / scale tall, so a smaller scale makes taller slots; each dot is
        // centred vertically in its slot.
        float top = bottom - this.barSpacing / scale;
        // Bars short of the goal use activeColor and bars that reach it use accentColor: value 7
        // with maxValue 8 has 7 dots, and 7 < 8 picks activeColor, while value 8 picks
        // accentColor.
        if (dotCount < goalIndex + 1) {
            this.paint.setColor(this.activeColor);
        } else {
            this.paint.setColor(this.accentColor);
        }
        for (int i = 0; i < dotCount; i++) {
            // Slots below the goal are circles as wide as the bar; the goal slot and every slot
            // above it get the bitmap instead.
            if (i < goalIndex) {
                canvas.drawCircle((left + right) / 2.0f, (bottom + top) / 2.0f, bounds.width() / 2.0f, this.paint);
            } else {
                if (this.flyingPigeonBitmap == null) {
                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ksflyingpigeon)).getBitmap();
                    this.flyingPigeonBitmap = Bitmap.createScaledBitmap(bitmap, (int) (this.dotRadius * 2.0f), (int) (bitmap.getHeight() * (this.dotRadius * 2.0f / bitmap.getWidth())), true);
                }
                canvas.drawBitmap(this.flyingPigeonBitmap, left - this.dotRadius / 4.0f, (bottom + top) / 2.0f - this.flyingPigeonBitmap.getHeight() / 2, this.paint);
            }
            // Moves up one slot: the next slot's bottom sits barGap above the current top, and
            // barGap is 0 once updateData has seen a value above 12.
            bottom = top - this.barGap;
            top = bottom - this.barSpacing / scale;
        }
    }

    @Override
    protected void drawLabels(Canvas canvas) {
        // Set on every call because drawGoalLine also changes textPaint's color; the underline
        // below is drawn with this paint.
        this.textPaint.setColor(this.subLabelPaint.getColor());
        Calendar calendar = Calendar.getInstance(Locale.US);
        // Sunday of the current week, which starts on Sunday whatever the device locale is
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String dayKey = ChartUtils.getDayKey(calendar.getTime());
        for (GoalBar goalBar : this.bars) {
            float centerX = goalBar.getBounds().centerX();
            // Day keys are compared as strings, so a bar is active when its key sorts at or before
            // the Sunday key, ignoring case.
            if (ChartUtils.getDayKey(goalBar.getDate().getTime()).compareToIgnoreCase(dayKey) <= 0) {
                this.labelPaint.setColor(this.activeTextColor);
                float labelX = centerX - ChartUtils.getTextWidth(this.labelPaint, goalBar.getLabel()) / 2.0f;
                float textY = ChartUtils.getTextHeight(this.labelPaint, goalBar.getLabel()) + this.padding;
                canvas.drawText(goalBar.getLabel(), labelX, textY, this.labelPaint);
                // Only active bars with a positive week number get a sub-label, placed one label
                // height plus padding below the label.
                if (goalBar.getWeekNumber() > 0) {
                    float subLabelX = centerX - ChartUtils.getTextWidth(this.subLabelPaint, goalBar.getSubLabel()) / 2.0f;
                    textY += this.padding + ChartUtils.getTextHeight(this.labelPaint, goalBar.getLabel());
                    canvas.drawText(goalBar.getSubLabel(), subLabelX, textY, this.subLabelPaint);
                }
                // The bar that starts on that Sunday, the current week's, is underlined.
                if (ChartUtils.getDayKey(goalBar.getDate().getTime()).equals(dayKey)) {
                    float left = goalBar.getBounds().left;
                    float right = goalBar.getBounds().right;
                    // The underline sits padding below the last text line drawn, so below the
                    // sub-label when one was written.
                    float lineY = textY + this.padding;
                    canvas.drawLine(left, lineY, right, lineY, this.textPaint);
                }
                // Skips the inactive branch, which draws only the label, in inactiveTextColor,
                // with no sub-label or underline.
                continue;
            }
            this.labelPaint.setColor(this.inactiveTextColor);
            float labelX = centerX - ChartUtils.getTextWidth(this.labelPaint, goalBar.getLabel()) / 2.0f;
            float textY = ChartUtils.getTextHeight(this.labelPaint, goalBar.getLabel()) + this.padding;
            canvas.drawText(goalBar.getLabel(), labelX, textY, this.labelPaint);
        }
    }

    @Override
    protected void drawGoalLine(Canvas canvas) {
        // Sets the shared textPaint's color before the base draws, so the color left by drawLabels
        // does not carry over.
        this.textPaint.setColor(this.goalLineColor);
        super.drawGoalLine(canvas);
    }

    @Override
    protected void updateData(List<GoalBar> list) {
        // Starts from the maxValue held before this call, so a goal above 12 clears the gap even
        // when every bar is lower; e.g. maxValue 15 with bars of 3 and 5 gives barGap 0.
        int highestValue = this.maxValue;
        for (GoalBar goalBar : list) {
            highestValue = goalBar.getValue() > highestValue ? goalBar.getValue() : highestValue;
        }
        // Above 12, drawBar scales bars down, so dots are packed with no gap; otherwise they get
        // the base gap back. This is set before the list reaches the base class.
        if (highestValue > 12.0f) {
            this.barGap = 0.0f;
        } else {
            this.barGap = this.dotGap;
        }
        super.updateData(list);
    }

    @Override
    protected boolean isInBounds(RectF rectF, float x, float y) {
        // Hit tests pass only the x coordinate and the bar rectangle; y is not passed on.
        return ChartUtils.isInBounds(rectF, x, true);
    }

    @Override
    protected void drawBars(Canvas canvas) {
        for (GoalBar goalBar : this.bars) {
            this.paint.setColor(goalBar.getColor());
            drawBar(canvas, goalBar);
        }
        // The goal line is drawn after all bars so it lies over them, and the marker comes last so
        // it lies over both.
        drawGoalLine(canvas);
        if (this.showMarker) {
            // selectedIndex must be a valid index into bars whenever showMarker is set, or get
            // throws.
            GoalBar selectedBar = this.bars.get(this.selectedIndex);
            float scale = 1.0f;
            int value = selectedBar.getValue();
            if (value > 12.0f || this.maxValue > 12.0f) {
                scale = 12.0f / Math.max(value, this.maxValue);
            }
            int dotCount = Math.round(value * scale);
            RectF bounds = selectedBar.getBounds();
            RectF markerRect = new RectF();
            float markerCenterX = bounds.left + (bounds.right - bounds.left) / 2.0f;
            // The rectangle runs from y 30 down toward the column; e.g. barSpacing 10, barGap 4,
            // scale 1 and 3 dots put its bottom (10 + 4) * 2.5 = 35 plus half the bar width above
            // the bar's bottom, while an empty bar ends it 20 above.
            markerRect.set(markerCenterX - this.markerWidth / 2.0f, 30.0f, this.markerWidth / 2.0f + markerCenterX,
                    dotCount == 0 ? bounds.bottom - 20.0f : bounds.bottom - (this.barSpacing / scale + this.barGap) * (dotCount - 0.5f) - bounds.width() / 2.0f);
            this.paint.setColor(this.accentColor);
            canvas.drawRect(markerRect.left, markerRect.top, markerRect.right, markerRect.bottom, this.paint);
            // A downward-pointing triangle 20 wide and 17 tall at the top edge of the view,
            // centred on the bar and filled with markerPaint.
            PointF leftPoint = new PointF(markerCenterX - 10.0f, 0.0f);
            PointF rightPoint = new PointF(markerCenterX + 10.0f, 0.0f);
            PointF tipPoint = new PointF(markerCenterX, 17.0f);
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(leftPoint.x, leftPoint.y);
            path.lineTo(rightPoint.x, rightPoint.y);
            path.lineTo(tipPoint.x, tipPoint.y);
            path.close();
            canvas.drawPath(path, this.markerPaint);
        }
    }
}
