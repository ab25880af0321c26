package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

/**
 * Plays a frame animation whose frames are the drawables "<prefix>_<index>", first to last index.
 * A missing frame shows the frame before it. A percentage 0-100 is a position in the whole frame
 * range.
 */
public class AnimationImageView extends ImageView {

    public interface AnimationListener {
        /**
         * Called when playAnimation ends; true when the last frame was reached.
         */
        void onAnimationFinished(Boolean finished);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Drawable> frameCache = new SparseArray<>();
    private int[] frameResIds = new int[0];
    private int fps = 24;
    private int currentFrame = -1;
    private int targetFrame;
    private int loopsLeft;
    private boolean playing;
    private boolean animating;
    private boolean deviceHasLowMemory;
    private AnimationListener listener;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (currentFrame < targetFrame) {
                showFrame(currentFrame + 1);
            } else if (currentFrame > targetFrame) {
                showFrame(currentFrame - 1);
            }
            if (currentFrame != targetFrame) {
                handler.postDelayed(this, getFrameDelay());
            } else if (playing && loopsLeft > 1) {
                loopsLeft--;
                showFrame(0);
                handler.postDelayed(this, getFrameDelay());
            } else {
                boolean wasPlaying = playing;
                stop();
                if (wasPlaying && listener != null) {
                    listener.onAnimationFinished(true);
                }
            }
        }
    };

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the frames prefix_firstFrame to prefix_lastFrame, played at fps frames a second, and
     * shows the first one.
     */
    public void initAnimation(String prefix, int firstFrame, int lastFrame, int fps) {
        release();
        this.fps = Math.max(1, fps);
        int count = Math.max(0, lastFrame - firstFrame + 1);
        frameResIds = new int[count];
        int lastFound = 0;
        for (int i = 0; i < count; i++) {
            int resId = getResources().getIdentifier(prefix + "_" + (firstFrame + i), "drawable", getContext().getPackageName());
            if (resId != 0) {
                lastFound = resId;
            }
            frameResIds[i] = lastFound;
        }
        showFrame(0);
    }

    /**
     * On a low-memory phone no decoded frame is kept.
     */
    public void setDeviceHasLowMemory(boolean deviceHasLowMemory) {
        this.deviceHasLowMemory = deviceHasLowMemory;
        if (deviceHasLowMemory) {
            frameCache.clear();
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * The time a run over all frames takes, in milliseconds.
     */
    public int getDuration() {
        return frameResIds.length * 1000 / fps;
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getCurrentDisplayingPercentage() {
        if (frameResIds.length < 2 || currentFrame < 0) {
            return 0;
        }
        return Math.round(currentFrame * 100f / (frameResIds.length - 1));
    }

    /**
     * Stops any run and shows the frame of the percentage.
     */
    public void setAnimationPercentage(float percentage) {
        stop();
        showFrame(toFrame(percentage));
    }

    /**
     * Runs from the frame shown to the frame of the percentage.
     */
    public void animateToPercentage(float percentage) {
        stop();
        start(toFrame(percentage), false, 1);
    }

    /**
     * Runs to the last frame, from the first when runFull is set, else from the frame shown, the
     * given number of times, then tells the listener.
     */
    public void playAnimation(boolean runFull, int loops) {
        stop();
        if (runFull) {
            showFrame(0);
        }
        start(frameResIds.length - 1, true, loops);
    }

    /**
     * Stops the animation and lets go of its frames.
     */
    public void release() {
        stop();
        frameCache.clear();
        setImageDrawable(null);
        currentFrame = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void start(int target, boolean play, int loops) {
        if (frameResIds.length == 0) {
            return;
        }
        targetFrame = target;
        playing = play;
        loopsLeft = Math.max(1, loops);
        animating = true;
        handler.postDelayed(nextFrame, getFrameDelay());
    }

    private void stop() {
        handler.removeCallbacks(nextFrame);
        animating = false;
        playing = false;
    }

    private int toFrame(float percentage) {
        float clamped = Math.max(0f, Math.min(100f, percentage));
        return Math.round(clamped * (frameResIds.length - 1) / 100f);
    }

    private long getFrameDelay() {
        return 1000L / fps;
    }

    private void showFrame(int frame) {
        if (frame < 0 || frame >= frameResIds.length) {
            return;
        }
        int resId = frameResIds[frame];
        boolean changed = currentFrame < 0 || frameResIds[currentFrame] != resId;
        currentFrame = frame;
        if (resId == 0 || !changed) {
            return;
        }
        Drawable drawable = frameCache.get(resId);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(getContext(), resId);
            if (!deviceHasLowMemory) {
                frameCache.put(resId, drawable);
            }
        }
        setImageDrawable(drawable);
    }
}
