/*
 * Draws a vertical A to Z index strip and reports the letter under the finger to a listener.
 * onDraw splits the height into 26 equal slots and draws each letter centered horizontally in its
 * slot. dispatchTouchEvent maps the touch Y to a slot with the same division, stores it in choose
 * and redraws, so the touched letter is highlighted. letters and letterChars must keep the same
 * length and order, because an index found in one is used with the other.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.DimensionHelper;
import com.katespade.connected.R;

public class MyLetterListView extends View {
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    private static final char[] letterChars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter; -1 means none is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private Typeface typeface;
    private float textSize;
    private int textColor;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MyLetterListView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Without attributes, as in the one-argument constructor, textColor, textSize and typeface
     * keep their field defaults.
     */
    public void init(AttributeSet attrs) {
        String customFont = null;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyLetterListView);
            customFont = typedArray.getString(R.styleable.MyLetterListView_mll_font);
            textColor = typedArray.getColor(R.styleable.MyLetterListView_mll_textColor, getResources().getColor(R.color.color_letter_contact));
            textSize = typedArray.getDimension(R.styleable.MyLetterListView_mll_textSize, getResources().getDimension(R.dimen.text_size_super_smallest));
            // With no font attribute, typeface stays null, and Paint.setTypeface(null) falls back
            // to the default typeface.
            if (customFont != null)
                typeface = Typeface.createFromAsset(getContext().getAssets(), customFont);
            typedArray.recycle();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division; for example, a height of 520 gives slots of 20, and any remainder is
        // left empty at the bottom.
        int singleHeight = height / letterChars.length;
        for (int i = 0; i < letterChars.length; i++) {
            paint.setColor(textColor);
            paint.setTypeface(typeface);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            // The color set above is overridden here, so only the chosen slot gets the highlight
            // color and bold text.
            if (i == choose) {
                paint.setColor(DimensionHelper.getColor(getContext(), R.color.brightOrange));
                // highlight the selected letter
                paint.setFakeBoldText(true);
            }

            float textWidth = paint.measureText(letters[i]);
            float xPos = width / 2 - textWidth / 2;
            // centered x, baseline y
            canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
            // Clears color, bold and typeface so that one letter's highlight cannot carry over to
            // the next; this is why every setting is reapplied at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();// touch coordinate Y
        int beforeChoose = choose;
        // Same slot mapping as onDraw; for example, y = 250 on a height of 520 gives 250 / 520 *
        // 26 = 12.5, truncated to 12, which is M. Touches outside the strip can give indices below
        // 0 or of 26 and above, and the cases below filter those out.
        int c = (int) (y / getHeight() * letterChars.length);// current touched letter index

        switch (action) {
            // Lifting the finger removes the highlight and resets the parent's background.
            case MotionEvent.ACTION_UP:
                setParentHighlight(false);
                choose = -1;
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                // The listener fires on DOWN only when the index differs from the previous choice,
                // and only for an index inside the strip.
                if (beforeChoose != c && onTouchingLetterChangedListener != null) {
                    if (c >= 0 && c < letterChars.length) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letterChars[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // MOVE reports on every move event inside the strip, even when the letter has not
                // changed.
                if (onTouchingLetterChangedListener != null && c >= 0 && c < letterChars.length) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letterChars[c]);
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void setParentHighlight(boolean isHighlight) {
        // The parent is cast to View, so the strip must sit inside a View parent.
        View parentView = (View) getParent();
        parentView.setBackgroundColor(isHighlight ? DimensionHelper.getColor(getContext(), R.color.gray_light)
                : DimensionHelper.getColor(getContext(), android.R.color.transparent));
    }


    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(char c);
    }
}
