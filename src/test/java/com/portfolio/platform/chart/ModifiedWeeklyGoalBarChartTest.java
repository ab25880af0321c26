/*
 * Robolectric tests for the weekly goal bar chart. draw lays out a 600 by 400 chart and paints it
 * onto a Canvas subclass that only records the start x of each line and counts circles and
 * bitmaps. This lets the tests check which bar gets the single underline and how a tall bar is
 * drawn as dots. The default locale is changed in one test and restored after each test.
 */
package com.portfolio.platform.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solrerio.WeeklyGoalBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModifiedWeeklyGoalBarChartTest {
    /**
     * Captured when each test instance is created, so restoreLocale can undo the Locale.setDefault
     * call made in a test.
     */
    private final Locale defaultLocale = Locale.getDefault();
    /**
     * The start x of every drawLine call, in the order the chart draws them.
     */
    private final List<Float> lineStarts = new ArrayList<>();
    private int circles;
    private int bitmaps;

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * The overridden methods record calls instead of painting. With two or more bars, exactly one
     * line must be drawn, and it must start at the left edge of bar 1.
     */
    private void draw(int goal, WeeklyGoalBar... bars) {
        ModifiedWeeklyGoalBarChart chart = new ModifiedWeeklyGoalBarChart(RuntimeEnvironment.getApplication(), null);
        chart.layout(0, 0, 600, 400);
        chart.setGoalValue(goal);
        chart.setBars(Arrays.asList(bars));
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineStarts.add(startX);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles++;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                bitmaps++;
            }
        });
        if (bars.length > 1) {
            assertEquals(Arrays.asList(chart.getBar(1).getBounds().left), lineStarts);
        }
    }

    /**
     * Builds a bar dated the Saturday six days after the given Sunday, holding the given value.
     */
    private static WeeklyGoalBar weekBar(Calendar sunday, int value) {
        Calendar saturday = (Calendar) sunday.clone();
        saturday.add(Calendar.DAY_OF_MONTH, 6);
        return new WeeklyGoalBar(value, saturday.getTimeInMillis(), 1);
    }

    @Test
    public void onlyTheCurrentWeekIsUnderlinedWhateverTheLocaleAndMonth() {
        // Germany's week starts on Monday, while the Calendar below uses the US week, which starts
        // on Sunday. A check that depends on the default locale would disagree with the bars'
        // dates.
        Locale.setDefault(Locale.GERMANY);
        Calendar thisSunday = Calendar.getInstance(Locale.US);
        // Moves to the Sunday of the current US week.
        thisSunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar sameDayEarlier;
        int months = 0;
        // Steps back one more month each time, until it reaches an earlier date that is also a
        // Sunday on the same day of the month. For example, if this Sunday is the 14th, it finds
        // the latest earlier month whose 14th is a Sunday, so the two weeks differ only in month
        // or year.
        do {
            sameDayEarlier = (Calendar) thisSunday.clone();
            sameDayEarlier.add(Calendar.MONTH, -++months);
        } while (sameDayEarlier.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
                || sameDayEarlier.get(Calendar.DAY_OF_MONTH) != thisSunday.get(Calendar.DAY_OF_MONTH));

        // Bar 1 is the current week, so only bar 1 may be underlined; the earlier bar, whose day
        // and weekday are the same, must not be.
        draw(0, weekBar(sameDayEarlier, 1), weekBar(thisSunday, 1));
    }

    @Test
    public void highBarsShrinkToTwelveDotsWithThePigeonFromTheGoalDotUp() {
        // A value of 30 against a goal of 6 in the current week.
        draw(6, weekBar(Calendar.getInstance(Locale.US), 30));

        // One circle plus eleven bitmaps gives the twelve dots named by the test.
        assertEquals(1, circles);
        assertEquals(11, bitmaps);
    }
}
