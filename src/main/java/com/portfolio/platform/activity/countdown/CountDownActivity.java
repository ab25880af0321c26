/*
 * Opens the countdown dashboard for a gesture and returns its result to the starting fragment,
 * adding one bound view that is hidden once the active countdown has completed.
 */
package com.portfolio.platform.activity.countdown;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrerio.AppDataManager;
import com.solrerio.BusEvents;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.katespade.connected.R;
import com.misfit.frameworks.common.enums.Gesture;
import com.squareup.otto.Subscribe;

@SuppressLint("NewApi")
public class CountDownActivity extends BaseCountDownActivity {
    @BindView(R.id.rl_wrapper_2)
    LinearLayout rlWrapper2;

    public static void start(final Fragment fragment, final Gesture gesture, final int requestCode) {
        final Intent intent = new Intent(fragment.getActivity(), CountDownActivity.class);
        // The base activity reads this value under the "gesture" key.
        intent.putExtra("gesture", gesture.getValue());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Otto finds handlers on the registered class only, so the base's handler is declared again.
    @Override
    @Subscribe
    public void onSetCountDownEnable(BusEvents.SetCountDownEnableEvent event) {
        super.onSetCountDownEnable(event);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected void setupLayout() {
    }

    @Override
    protected void refreshState() {
        CountDown current = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        // Nothing here makes the wrapper visible again, so once it is hidden it stays hidden for
        // the life of this activity.
        if (current != null && current.getStatus() == CountDownStatus.COMPLETED) {
            rlWrapper2.setVisibility(View.GONE);
        }
    }
}
