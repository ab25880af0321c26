/*
 * Shows a countdown celebration screen, either full or halfway, chosen by the type string in the
 * launch extra. showCelebration runs from onCreate and again from each onResume, so on first
 * launch it runs twice. Each run sets a shared preference flag and then either stores completion
 * for the full type or schedules through CountDownManager for the half type. The full version
 * plays a frame animation and the half version shows a still image; the close button finishes the
 * activity.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrerio.BaseSimpleActivity;
import com.solrerio.CountDownManager;
import com.solrerio.PreferencesManager;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.AnimationImageView;

public class CountDownCelebrationActivity extends BaseSimpleActivity implements View.OnClickListener {
    @BindView(R.id.iv_animation)
    AnimationImageView ivAnimation;
    @BindView(R.id.btn_countdown_celebration_cancel)
    ImageView btnCountdownCelebrationCancel;
    @BindView(R.id.tv_countdown_celebration_title)
    TextView tvCountdownCelebrationTitle;
    @BindView(R.id.tv_countdown_celebration_description)
    TextView tvCountdownCelebrationDescription;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_countdown_celebration);
        ButterKnife.bind(this);

        btnCountdownCelebrationCancel.setOnClickListener(this);

        // showCelebration writes to the bound views, so it has to follow ButterKnife.bind.
        showCelebration();

        setTranslucentStatusBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCelebration();
    }

    private void showCelebration() {
        String type = getIntent().getStringExtra("COUNTDOWN_CELEBRATION_TYPE");
        // A missing extra skips everything. An unknown type still sets the preference flag but
        // shows and stores nothing.
        if (type != null) {
            PreferencesManager.getInstance().setBoolean("CHECK_HALF_CELEBRATION_COUNTDOWN", true);
            switch (type) {
                case "FULL_COUNTDOWN_CELEBRATION":
                    showFullCelebration();
                    CountDownManager.storeCompleted();
                    break;
                case "HALF_COUNTDOWN_CELEBRATION":
                    showHalfCelebration();
                    CountDownManager.schedule(this, 0);
                    break;
            }
        }
    }

    private void showHalfCelebration() {
        ivAnimation.setImageResource(R.drawable.ksgoalhalfway);
        tvCountdownCelebrationTitle.setText(getResources().getString(R.string.half_countdown_celebration_title));
        tvCountdownCelebrationDescription.setText(getResources().getString(R.string.half_countdown_celebration_description));
    }

    private void showFullCelebration() {
        ivAnimation.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_celebration_countdown), 0, 17, 10);
        ivAnimation.playAnimation(true, 10);
        tvCountdownCelebrationTitle.setText(getResources().getString(R.string.full_countdown_celebration_title));
        tvCountdownCelebrationDescription.setText(getResources().getString(R.string.full_countdown_celebration_description));
    }

    public static void start(Context context, String type) {
        final Intent intent = new Intent(context, CountDownCelebrationActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COUNTDOWN_CELEBRATION_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.btn_countdown_celebration_cancel:
                finish();
                break;
        }
    }
}
