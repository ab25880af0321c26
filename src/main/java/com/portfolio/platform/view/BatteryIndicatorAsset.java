/*
 * Keeps the level and the connection flag as fields, and each setter redraws. onDraw then paints
 * the outline, the cap and the coloured fill from those fields, reusing one Paint by changing its
 * colour and style between shapes.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled in proportion to the device's battery level: green, red at 20 % and
 * below, grey while the device is not connected.
 */
public class BatteryIndicatorAsset extends View {
    private static final int LOW_BATTERY_PERCENTAGE = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int batteryPercentage;
    private boolean deviceConnected;

    public BatteryIndicatorAsset(Context context) {
        super(context);
    }

    public BatteryIndicatorAsset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryPercentage(int batteryPercentage) {
        // Clamping to 0..100 keeps the fill between the outline's left inset and its right edge.
        this.batteryPercentage = Math.max(0, Math.min(100, batteryPercentage));
        invalidate();
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setDeviceConnected(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // A view not yet laid out has nothing to draw into.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Sizes follow the view: 120 by 60 gives a stroke of 6, a cap 10 wide and a body ending at
        // 110.
        float strokeWidth = Math.max(1f, height / 10f);
        float capWidth = width / 12f;
        float bodyRight = width - capWidth;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Half the stroke is inset on each side so the whole stroke stays inside the view.
        canvas.drawRect(strokeWidth / 2, strokeWidth / 2, bodyRight - strokeWidth / 2, height - strokeWidth / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, height / 3f, width, height * 2f / 3f, paint);

        // Disconnection is tested first, so a disconnected device shows grey whatever its level.
        if (!deviceConnected) {
            paint.setColor(Color.GRAY);
        } else if (batteryPercentage <= LOW_BATTERY_PERCENTAGE) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.GREEN);
        }
        float inset = strokeWidth * 1.5f;
        // The fill spans the body minus an inset on each side. With the sizes above, the inset is
        // 9, and level 50 gives 9 + 92 × 0.5 = 55. Level 100 reaches 101, leaving the same 3 px
        // gap to the outline as on the left.
        float fillRight = inset + (bodyRight - 2 * inset) * batteryPercentage / 100f;
        canvas.drawRect(inset, inset, fillRight, height - inset, paint);
    }
}
