/*
 * Specializes a past countdown list item. After the base class binds a CountDown, it switches
 * between a completed layout and an in-progress layout, showing progress as a number of circles.
 * It also picks the event icon by matching the event type text against localized strings, and
 * applies asset fonts to three text views. initView has to run before setViewData, because
 * setViewData uses the views that initView looks up.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.katespade.connected.R;

public class PastCountDownItemView extends BasePastCountDownItemView {

    GoalLinearLayout goalLinearLayout;
    LinearLayout llWrapper1;
    LinearLayout llWrapper2;
    TextView infoTextView;

    public PastCountDownItemView(Context context) {
        super(context);
    }

    public PastCountDownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PastCountDownItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setViewData(CountDown countDown) {
        super.setViewData(countDown);
        // A null countdown leaves the visibility of both wrappers as it was.
        if (countDown != null) {
            if (countDown.getStatus() == CountDownStatus.COMPLETED) {
                goalLinearLayout.setActive(true);
                llWrapper1.setVisibility(GONE);
                llWrapper2.setVisibility(VISIBLE);
            } else {
                goalLinearLayout.setActive(false);
                // One circle for every ten percent of the base class's progressPercent; for
                // example, 70 shows 7 circles.
                goalLinearLayout.setNumShowCircle(Math.round(progressPercent / 10));
                llWrapper1.setVisibility(VISIBLE);
                llWrapper2.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void setIconResource(String eventType) {
        // eventType is compared to localized strings, so it must match the displayed text exactly
        // and must not be null. Any other text, including a custom event, gets the custom icon.
        if (eventType.equals(getResources().getString(R.string.activity_add_count_down_birthday_girl))) {
            ivIcon.setImageResource(R.drawable.ksthebirthdaygirl_3x);
        } else if (eventType.equals(getResources().getString(R.string.activity_add_count_down_festival))) {
            ivIcon.setImageResource(R.drawable.ksfestive_3x);
        } else if (eventType.equals(getResources().getString(R.string.activity_add_count_down_vacation))) {
            ivIcon.setImageResource(R.drawable.ksvacation_3x);
        } else if (eventType.equals(getResources().getString(R.string.activity_add_count_down_wedding_bell))) {
            ivIcon.setImageResource(R.drawable.ksweddingbells_3x);
        } else {
            ivIcon.setImageResource(R.drawable.kscustomevent_3x);
        }
    }

    @Override
    protected void initView(Context context) {
        // The base set-up runs first, so tvEndDate, tvCountDownName and the content are available
        // for the lookups and fonts below.
        super.initView(context);
        goalLinearLayout = (GoalLinearLayout) findViewById(R.id.goal_linear_layout);
        llWrapper1 = (LinearLayout) findViewById(R.id.ll_wrapper_1);
        llWrapper2 = (LinearLayout) findViewById(R.id.ll_wrapper_2);
        infoTextView = (TextView) findViewById(R.id.tv_info);
        setFont(tvEndDate, getResources().getString(R.string.font_path_basker_roman));
        setFont(infoTextView, getResources().getString(R.string.font_path_basker_roman));
        setFont(tvCountDownName, getResources().getString(R.string.font_path_kate_bold));
    }

    private void setFont(TextView textView, String fontPath) {
        // A new Typeface is created on every call, with no cache. Typeface.createFromAsset throws
        // if the path names no asset.
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

}
