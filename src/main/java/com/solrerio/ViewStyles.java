package com.solrerio;

import com.katespade.connected.R;

/**
 * The attribute arrays the custom views read; each view reads its attributes by position.
 */
public class ViewStyles {
    public static class StyleableIds {
        public static final int[] PaddingView = R.styleable.PaddingView;
        public static final int[] MessageBlackbgWidget = R.styleable.MessageBlackbgWidget;
        public static final int[] MyLetterListView = R.styleable.MyLetterListView;
        public static final int[] ProximityCircleView = R.styleable.ProximityCircleView;
    }
}
