/*
 * Draws one stroked circle centered in the view, whose color, alpha and radius depend on a type
 * from 0 to 3. setType stores the type, picks the normal color at low alpha for type 0 or the
 * highlight color at full alpha for types 1 to 3, recomputes the radius from the current width and
 * redraws. onSizeChanged records the new size and reapplies the current type, because the radius
 * depends on viewWidth, which is 0 until layout. XML attributes supply the stroke width, both
 * colors and the starting type.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.katespade.connected.R;

public class ProximityCircleView extends View {

    private Paint mPaint;
    private float strokeWidth;
    private int normalColor;
    private int highlightColor;
    /**
     * Remembered so that onSizeChanged can recompute color and radius for the same type.
     */
    private int mType;
    private int currentColor;
    private int currentAlpha;
    private float radius;
    private int centerX;
    private int centerY;
    private int viewWidth;
    private int viewHeight;

    public ProximityCircleView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // strokeWidth and currentColor still hold their field default of 0 here, so this view
        // draws with stroke width 0 (a hairline) and color 0 unless changed later.
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(currentColor);
        // 51 out of 255 is 20% opacity. The alpha is set after setColor because setColor replaces
        // the alpha.
        mPaint.setAlpha(51);
        setType(0);
    }

    public ProximityCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(currentColor);
        mPaint.setAlpha(51);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProximityCircleView);
        int numAttr = typedArray.getIndexCount();
        // Only the attributes actually present are visited. getIndex returns the styleable index.
        for (int i = 0; i < numAttr; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ProximityCircleView_pc_strokeWidth:
                    strokeWidth = typedArray.getDimension(attr, 1.0f);
                    break;
                case R.styleable.ProximityCircleView_pc_normalColor:
                    normalColor = typedArray.getColor(attr, 150);
                    break;
                case R.styleable.ProximityCircleView_pc_highlightColor:
                    highlightColor = typedArray.getColor(attr, 150);
                    break;
                case R.styleable.ProximityCircleView_pc_type:
                    // setType reads normalColor and highlightColor as they are at this moment. A
                    // color attribute visited after pc_type reaches the paint only at the next
                    // setType call, for example the one in onSizeChanged.
                    setType(typedArray.getInteger(attr, 0));
                    break;
            }
        }
        typedArray.recycle();
        // Applied after the loop because the stroke width can be read at any point in it. If the
        // attribute is absent, the width stays 0.
        mPaint.setStrokeWidth(strokeWidth);
    }

    public ProximityCircleView(Context context, AttributeSet attrs, int defStyle) {
        // Same attribute handling as the two-argument constructor, with the given default style.
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(currentColor);
        mPaint.setAlpha(51);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProximityCircleView);
        int numAttr = typedArray.getIndexCount();
        for (int i = 0; i < numAttr; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ProximityCircleView_pc_strokeWidth:
                    strokeWidth = typedArray.getDimension(attr, 1.0f);
                    break;
                case R.styleable.ProximityCircleView_pc_normalColor:
                    normalColor = typedArray.getColor(attr, 150);
                    break;
                case R.styleable.ProximityCircleView_pc_highlightColor:
                    highlightColor = typedArray.getColor(attr, 150);
                    break;
                case R.styleable.ProximityCircleView_pc_type:
                    setType(typedArray.getInteger(attr, 0));
                    break;
            }
        }
        typedArray.recycle();
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void setType(int type) {
        // Types 1 to 3 share the highlight color and full alpha, and differ only in radius. Any
        // other value looks like type 0, while setRadius still receives the original value and
        // falls into its default case.
        switch (type) {
            case 0:
                mType = 0;
                currentAlpha = 51;
                currentColor = normalColor;
                //need to update radius data
                setRadius(type);
                break;
            case 1:
                mType = 1;
                currentAlpha = 255;
                currentColor = highlightColor;
                setRadius(type);
                break;
            case 2:
                mType = 2;
                currentAlpha = 255;
                currentColor = highlightColor;
                setRadius(type);
                break;
            case 3:
                mType = 3;
                currentAlpha = 255;
                currentColor = highlightColor;
                setRadius(type);
                break;
            default:
                mType = 0;
                currentAlpha = 51;
                currentColor = normalColor;
                setRadius(type);
                break;
        }
        // Color before alpha, because setColor would overwrite an alpha set earlier.
        mPaint.setColor(currentColor);
        mPaint.setAlpha(currentAlpha);
        invalidate();
    }

    private void setRadius(int type) {
        // The base is half the width minus 20, using integer division. Type 2 scales it by 3/4 and
        // type 3 by 1/2; for example, a width of 200 gives 80, 60 and 40.
        switch (type) {
            case 0:
                radius = ((viewWidth / 2) - 20);
                break;
            case 1:
                radius = ((viewWidth / 2) - 20);
                break;
            case 2:
                radius = ((viewWidth / 2) - 20) * 3.0f / 4.0f;
                break;
            case 3:
                radius = ((viewWidth / 2)-20) * 2.0f / 4.0f;
                break;
            default:
                radius = (viewWidth / 2) - 20;
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        // Reapplies the stored type so the radius reflects the new width.
        setType(mType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws around the center recorded in onSizeChanged, with the radius and paint from the
        // last setType call.
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }
}
