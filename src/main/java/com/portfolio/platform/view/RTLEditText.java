/*
 * Extends FlexibleEditText so that each constructor, once the superclass set-up is done, passes
 * the view and context to RtlUtils.setupRtl.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrerio.RtlUtils;

public class RTLEditText extends FlexibleEditText{
    public RTLEditText(Context context) {
        super(context);
        setupRtl(context);
    }

    public RTLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRtl(context);
    }

    public RTLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRtl(context);
    }

    private void setupRtl(Context context){
        // Runs after super in each constructor, so RtlUtils.setupRtl receives a view that is
        // already fully built.
        RtlUtils.setupRtl(this, context);
    }
}
