package com.portfolio.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.DimensionHelper;
import com.katespade.connected.R;

/**
 * View whose minimum size is a fraction of the screen's width and height.
 */
public class PaddingView extends View {
    private int paddingWidth;
    private int paddingHeight;
    private int screenWidth;
    private int screenHeight;


    public PaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = DimensionHelper.getScreenWidth(context);
        screenHeight = DimensionHelper.getScreenHeight(context);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaddingView);
            // The attributes are fractions of the screen: index 1 is width and index 0 is height.
            // For example, 0.25 on a 1080 px wide screen gives 270. A missing attribute gives
            // -1.0, which is a negative size, so the max in onMeasure uses the measured value.
            paddingWidth = Math.round(typedArray.getFloat(R.styleable.PaddingView_pv_widthFraction, -1.0f) * screenWidth);
            paddingHeight = Math.round(typedArray.getFloat(R.styleable.PaddingView_pv_heightFraction, -1.0f) * screenHeight);
        } finally {
            // Null only if obtainStyledAttributes threw. In that case there is nothing to recycle.
            if (typedArray != null)
                typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(Math.max(paddingWidth, getMeasuredWidth()), Math.max(paddingHeight, getMeasuredHeight()));
    }


}
