/*
 * Extends the countdown screen with a frame animation in place of the base ring, two layouts
 * swapped when the countdown completes, and a button to assign the countdown to the watch.
 * onCreateView injects the use case fields and reads the gesture before the base builds the view,
 * and onViewCreated then sets up the watch button. refreshProgress turns the minute percentages
 * into an animation from the last update to now, and a milestone callback is posted once that
 * animation should have played. When the animation reports it has run full, the countdown is
 * marked completed and, while resumed, the manager is told and rescheduled.
 */
package com.solrerio;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.view.AnimationImageView;

import java.util.Date;

public class CountDownDayFragment extends CountDownBaseFragment implements AnimationImageView.AnimationListener {

    private final static String TAG = CountDownDayFragment.class.getSimpleName();

    private AnimationImageView animationView;
    private LinearLayout llWrapper1, llWrapper2;
    /**
     * Set and cleared in onResume and onPause; completion callbacks only reach the manager while
     * it is true.
     */
    private boolean isResumed = true;
    /**
     * Zero until the first update in the completed state, then set one second ahead; later updates
     * measure the completed animation's position from it.
     */
    private long animationStartTime = 0;
    protected UseCaseHandler useCaseHandler;
    protected GetActiveMappingSet getActiveMappingSet;
    private Button setToWatchButton;
    private LinearLayout trackOnWatchLayout;
    /**
     * Read from the arguments in onCreateView; the watch button is offered only when it equals
     * Gesture.NONE.
     */
    private int gestureType;

    /**
     * The arguments bundle carries the gesture. After recreation, countDown and date come back
     * from the base class's saved state.
     */
    public static CountDownDayFragment newInstance(Date date, CountDown c, int gestureType) {

        CountDownDayFragment f = new CountDownDayFragment();
        f.countDown = c;
        f.date = date;
        Bundle args = new Bundle();
        args.putInt("gesture", gestureType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        llWrapper1 = (LinearLayout) rootView.findViewById(R.id.ll_wrapper_1);
        llWrapper2 = (LinearLayout) rootView.findViewById(R.id.ll_wrapper_2);

        boolean lowMemoryDevice = PortfolioApp.getInstance().isLowMemoryDevice();
        animationView = (AnimationImageView) rootView.findViewById(R.id.iv_animation);
        // Low-memory devices get 12 instead of 24 as the last argument.
        animationView.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_countdown_daily), 0, 240, lowMemoryDevice ? 12 : 24);
        animationView.setListener(this);
        animationView.setDeviceHasLowMemory(lowMemoryDevice);

        setToWatchButton = (Button) rootView.findViewById(R.id.set_to_watch_btn);
        trackOnWatchLayout = (LinearLayout) rootView.findViewById(R.id.ln_track_on_watch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first because setupWatchButton, run from onViewCreated, uses
        // useCaseHandler. getArguments is non-null only when the fragment was built through
        // newInstance.
        PortfolioApp.getInstance().getAppComponent().inject(this);
        gestureType = getArguments().getInt("gesture");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWatchButton();
    }

    @Override
    protected void updateCountDown(CountDown c) {
        super.updateCountDown(c);
        // Runs after the base, because the base may have just marked the countdown completed.
        updateWrappers(c);
    }

    private void setupWatchButton() {
        // Only this device family looks up the active mapping set; the layout is hidden for any
        // other family.
        if (PortfolioApp.getInstance().getActiveDeviceFamily() == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            loadMappingSet(PortfolioApp.getInstance().getActiveDeviceSerial());
        } else {
            setWatchButtonVisible(false);
        }

    }

    /**
     * A null countdown leaves both layouts as they are.
     */
    private void updateWrappers(CountDown c) {
        if (c != null) {
            if (c.getStatus() == CountDownStatus.COMPLETED) {
                llWrapper1.setVisibility(View.GONE);
                llWrapper2.setVisibility(View.VISIBLE);
            } else {
                llWrapper1.setVisibility(View.VISIBLE);
                llWrapper2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void refreshProgress() {
        // Takes over from the base ring. Once the update percent reaches 95, both values are held
        // at 95: updated 97 and elapsed 99 give 95 and 95. Otherwise updated 40 and elapsed 55
        // animate from 40 to 55.
        int elapsedPercent = getElapsedPercent();
        int updatedPercent = getUpdatedPercent();
        int animationValue = updatedPercent >= 95 ? 95 : updatedPercent;
        int displayValue = updatedPercent >= 95 ? 95 : elapsedPercent;
        updateAnimation(animationValue, displayValue);
    }

    private void resetCountDown() {
        // Rescheduling from 0 happens only when this countdown is the manager's current one.
        if (countDown != null && CountDownManager.isCurrentCountDown(countDown.getUri())) {
            CountDownManager.cancelSchedule(PortfolioApp.getInstance());
            CountDownManager.schedule(PortfolioApp.getInstance(), 0);
        }
    }

    protected void updateAnimation(final int animationValue, final int displayValue) {
        if (!isAdded()){
            return;
        }

        final int duration = animationView.getDuration();
        // In the completed state the first call sets the start time and shows 0%; a later call
        // shows the elapsed share of the duration, capped at 100: 2000 ms into a 4000 ms animation
        // gives 50.
        if (countDown.getStatus() == CountDownStatus.COMPLETED) {
            long elapsed = 0;
            if (animationStartTime != 0){
                elapsed = System.currentTimeMillis() - animationStartTime;
            } else {
                animationStartTime = System.currentTimeMillis() + 1000;
            }
            float percentage = Math.min(elapsed * 100f / duration, 100);
            animationView.setAnimationPercentage(percentage);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!animationView.isAnimating()) {
                        animationView.playAnimation(false, 1);
                    }
                }
            }, animationView.getCurrentDisplayingPercentage() == 0 ? 1000 : 0);
        } else {
            MFLogger.d(TAG, "animation percent: " + String.valueOf(displayValue) + " - " + String.valueOf(animationValue));
            animationView.setAnimationPercentage(toAnimationValue(animationValue));
            if (displayValue >= 0) {
                // Only forward movement animates; equal or lower values just set the position and
                // skip the save below.
                if (animationValue < displayValue) {
                    // A value of 100 or more, possible when elapsed time passes the end before
                    // completion, skips the animation but still saves.
                    if (displayValue < 100) {
                        // wait 1s before animating to the new value
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationView.animateToPercentage(toAnimationValue(displayValue));
                                // The milestone callback fires only for countdowns whose span is
                                // at least 120000 ms, two minutes.
                                if (countDown.getEndedAt() - countDown.getCreatedAt() >= 120000) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isVisible()) {
                                                CountDownManager.onProgressReached(displayValue, PortfolioApp.getInstance().getApplicationContext());
                                            }
                                        }
                                    }, duration * (displayValue - animationValue) / 100 + 1000);
                                }
                            }
                        }, 1000);
                    }
                    saveCountDown();
                }
            }
        }
    }

    private float toAnimationValue(int percentage){
        // Rounds to the nearest multiple of 5, sending remainders 3 and 4 up: 42 gives 40, 43
        // gives 45, and 97 gives 100. The result is then scaled by 200/240, so 45 becomes 37.5.
        percentage = percentage % 5 <= 2 ? percentage - percentage % 5 : 5 - percentage % 5 + percentage;
        float animValue = percentage * 200f / 240f;
        MFLogger.d(TAG, "animation: " + String.valueOf(animValue));
        return animValue;
    }

    @Override
    public void onAnimationFinished(Boolean checkRunFull) {
        // The status is set on the local object whether or not the fragment is resumed; the
        // manager is told and rescheduled only while resumed.
        if (checkRunFull) {
            MFLogger.d(TAG, "check run full");
            // update count down status
            countDown.setStatus(CountDownStatus.COMPLETED);
            if (isResumed) {
                CountDownManager.onCountDownCompleted();
                resetCountDown();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the animation runs the change is dropped, and the switch keeps its new state
        // without calling the manager.
        if (!animationView.isAnimating()) {
            super.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_to_watch_btn:
                AssignFeatureToWatchActivity.start(getActivity(), PortfolioApp.getInstance().getActiveDeviceSerial(), FeatureLink.COUNTDOWN.getLinkAction());
                break;
        }
    }

    public void setWatchButtonVisible(boolean visible) {
        // The layout shows only on a SAM device, when the mapping lookup allows it, and when no
        // gesture came in the arguments; the click listener is attached only in that case.
        if (isSamDevice && visible && gestureType == Gesture.NONE.getValue()) {
            trackOnWatchLayout.setVisibility(View.VISIBLE);
            setToWatchButton.setOnClickListener(this);
        } else {
            trackOnWatchLayout.setVisibility(View.GONE);
        }
    }

    private void loadMappingSet(String deviceSerial) {
        MFLogger.d(TAG, "getActiveFavoriteMappingSet deviceSerial=" + deviceSerial);
        // The lookup is asynchronous; the button's visibility is decided only in the callbacks
        // below.
        useCaseHandler.execute(getActiveMappingSet, new GetActiveMappingSet.MappingSetRequest(deviceSerial), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                handleMappingSuccess((GetActiveMappingSet.MappingSetResponse) responseValue);
            }

            @Override
            public void onError(Object errorValue) {
                handleMappingError((UseCase.ErrorValue) errorValue);
            }

            public void handleMappingSuccess(GetActiveMappingSet.MappingSetResponse mappingSetResponse) {
                MFLogger.d(TAG, "getActiveFavoriteMappingSet onSuccess");
                for (Mapping mapping : mappingSetResponse.getMappingSet().getMappingList()) {
                    // Any mapping with the countdown action hides the button. A failed lookup
                    // shows it.
                    if (mapping.getAction() == FeatureLink.COUNTDOWN.getLinkAction()) {
                        setWatchButtonVisible(false);
                        return;
                    }
                }
                setWatchButtonVisible(true);
            }

            public void handleMappingError(UseCase.ErrorValue mappingError) {
                MFLogger.d(TAG, "getActiveFavoriteMappingSet onError");
                setWatchButtonVisible(true);
            }
        });
    }
}
