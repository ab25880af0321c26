package com.solrerio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The round marker shown over a held bar. moveTo adds it to its container when it is not shown
 * and centres it on the given point; reset takes it away again.
 */
public class ProcessCircleController extends View {
    private final FrameLayout container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public ProcessCircleController(Context context, FrameLayout container) {
        super(context);
        this.container = container;
        this.size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void moveTo(float x, int offset, float y) {
        if (getParent() == null) {
            container.addView(this, new FrameLayout.LayoutParams(size, size));
        }
        setX(x + offset - size / 2f);
        setY(y - size / 2f);
    }

    public void reset() {
        if (getParent() != null) {
            container.removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = size / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(radius, radius, radius / 2f, paint);
    }
}
