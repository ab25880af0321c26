/*
 * Draws the whole badge in onDraw from the current size, switching one Paint from stroke to fill
 * between the ring and the dot.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The badge shown on the active device: a ring with a filled dot, drawn to fit the view.
 */
public class KateSpadeConnectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KateSpadeConnectView(Context context) {
        super(context);
    }

    public KateSpadeConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // An empty view is skipped.
        if (radius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float strokeWidth = radius / 6f;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A stroke is centred on its circle, so subtracting the stroke width from the radius keeps
        // the ring inside the view: a 40 px square gives radius 20, a stroke of about 3.3 and an
        // outer edge near 18.3.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius / 2f, paint);
    }
}
