/*
 * Shows a confirmation screen for deleting one countdown, which is identified by a string passed
 * in the COUNT_DOWN_URI extra and kept through saved state when the activity is recreated. Cancel
 * closes the screen. Delete looks the countdown up by client id and, if it is found, deletes it
 * and closes. A bus handler also takes enable-result events: on success it deletes the countdown,
 * turns it off by its own uri and closes; on failure it opens the device pairing error screen.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrerio.AnalyticsHelper;
import com.solrerio.AppDataManager;
import com.solrerio.BaseActivity;
import com.solrerio.BusEvents;
import com.solrerio.CountDownManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.squareup.otto.Subscribe;

public class ConfirmDeleteCountDownActivity extends BaseActivity {
    private String countDownUri;

    public static void start(Context context, String eventUri) {
        Intent intent = new Intent(context, ConfirmDeleteCountDownActivity.class);
        // NEW_TASK lets the caller be a context that is not an activity, such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COUNT_DOWN_URI", eventUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
            // requestWindowFeature has to be called before setContentView, so the brand check
            // comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_confirm_delete_count_down);
        if (savedInstanceState != null) {
            // After recreation the saved value is used, with an empty string if none was saved.
            countDownUri = savedInstanceState.getString("COUNT_DOWN_URI", "");
        } else {
            Intent intent = getIntent();
            countDownUri = intent.getStringExtra("COUNT_DOWN_URI");
        }
        setupButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_confirm_delete_count_down));
        AnalyticsHelper.getInstance(this).logEvent("Countdown_History_Detail_Delete");
    }

    private void setupButtons() {
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_delete_countdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCountdown(v);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("COUNT_DOWN_URI", countDownUri);
        super.onSaveInstanceState(outState);
    }

    public void deleteCountdown(View v) {
        MFLogger.d(TAG, "Inside " + TAG + ".deleteCountdown - uri=" + countDownUri);
        CountDown countDown = AppDataManager.getInstance().getCountDownData().getCountDownByClientId(countDownUri);
        // An unknown id does nothing and the screen stays open.
        if (countDown != null) {
            CountDownManager.deleteCountDown(countDown);
            finish();
        }
    }

    @Subscribe
    public void onSetCountDownEnable(BusEvents.SetCountDownEnableEvent event) {
        hideProgress();
        MFLogger.d(TAG, "Inside: " + TAG + ".onSetCountDownDisable, isSuccess = " + event.isSuccess());
        if (event.isSuccess()) {
            // The countdown is looked up again by client id when the event arrives; if it is gone,
            // the screen still closes.
            CountDown countDown = AppDataManager.getInstance().getCountDownData().getCountDownByClientId(countDownUri);
            if (countDown != null) {
                CountDownManager.deleteCountDown(countDown);
                // Disabling uses the countdown's own uri, not the client id this screen received.
                CountDownManager.setCountDownEnabled(countDown.getUri(), false);
            }
            finish();
        } else {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
        }
    }
}
