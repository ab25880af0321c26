/*
 * Builds a vertical row from an inflated layout and fills it from a countdown. The name and
 * formatted end date go straight to text views. The share of the span already passed is stored in
 * progressPercent for subclasses to draw. Each constructor runs initView, so the view fields are
 * set before any data arrives; setCountDown then hands the countdown to setViewData, which also
 * asks the subclass for the icon.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.DateUtils;
import com.solrerio.wearables.fsl.countdown.CountDown;

import java.util.Date;

/**
 * Base of a past countdown's row: its icon, name and end date, and how much of it had gone by.
 */
public abstract class BasePastCountDownItemView extends LinearLayout {
    protected ImageView ivIcon;
    protected TextView tvEndDate;
    protected TextView tvCountDownName;
    protected float progressPercent;

    public BasePastCountDownItemView(Context context) {
        super(context);
        initView(context);
    }

    public BasePastCountDownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasePastCountDownItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shows the icon of the countdown's event type.
     */
    protected abstract void setIconResource(String eventType);

    /**
     * initView runs inside the superclass constructor, so an override runs before the subclass's
     * own field initialisers.
     */
    protected void initView(Context context) {
        setOrientation(VERTICAL);
        // Passing this as parent with attachToRoot true makes the inflated children part of this
        // layout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_past_countdown_item, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvCountDownName = (TextView) findViewById(R.id.tv_countdown_name);
    }

    public void setCountDown(CountDown countDown) {
        setViewData(countDown);
    }

    /**
     * The share of the countdown's span that had gone by, now or at its end.
     */
    protected void setViewData(CountDown countDown) {
        // A null countdown leaves the previous texts and percentage in place.
        if (countDown == null) {
            return;
        }
        long span = countDown.getEndedAt() - countDown.getCreatedAt();
        // Capping now at the end time makes a finished countdown read 100: created 1000, ended
        // 5000 and now 3000 gives 2000 of 4000, so 50; now 9000 gives 4000 of 4000, so 100.
        long elapsed = Math.min(System.currentTimeMillis(), countDown.getEndedAt()) - countDown.getCreatedAt();
        // A span of zero or less counts as fully passed, which avoids dividing by zero; max(0, …)
        // keeps a start still in the future from going negative.
        progressPercent = span <= 0 ? 100 : Math.max(0, elapsed * 100f / span);
        tvCountDownName.setText(countDown.getName());
        tvEndDate.setText(DateUtils.formatDate(new Date(countDown.getEndedAt()), "MMMM d, yyyy"));
        setIconResource(countDown.getName());
    }
}
