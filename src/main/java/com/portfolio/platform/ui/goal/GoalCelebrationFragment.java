/*
 * Shows a goal-completion celebration screen whose views are bound through ButterKnife and whose
 * decisions come from a presenter. The presenter is started on resume and stopped on pause. It
 * drives the view by calling setCelebrationCompletedUI, which logs an analytics event, fills the
 * title and description and plays a countdown animation, or by calling
 * showSetAnotherFeatureDialog, which returns a mapping to the caller. Both exits go through
 * finishWithResult, which sets the host activity's result and finishes it: 101 from the right-side
 * button, or 100 with a parcelable mapping extra when the presenter asks.
 */
package com.portfolio.platform.ui.goal;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrerio.AnalyticsHelper;
import com.solrerio.BaseFragment;
import com.solrerio.GoalCelebrationContract;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.AnimationImageView;
import com.portfolio.platform.view.FlexibleButton;

public class GoalCelebrationFragment extends BaseFragment implements GoalCelebrationContract.View {
    public static String TAG = GoalCelebrationFragment.class.getSimpleName();
    @BindView(R.id.iv_animation)
    AnimationImageView ivAnimation;
    @BindView(R.id.btn_goal_celebration_right_side)
    protected FlexibleButton btnContinute;
    @BindView(R.id.btn_goal_celebration_left_side)
    protected FlexibleButton btnEndGoal;
    @BindView(R.id.ln_goal_celebration_buttons)
    protected View lnCelebrationButtons;
    @BindView(R.id.tv_goal_celebration_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_goal_celebration_description)
    protected TextView tvDescription;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; it is released only in onDestroy, so
     * the bound view fields stay referenced until then.
     */
    Unbinder unbinder;
    /**
     * Set through setPresenter, which must run before onResume, because onResume calls start on it
     * without a null check.
     */
    private GoalCelebrationContract.Presenter presenter;

    public static GoalCelebrationFragment newInstance() {
        return new GoalCelebrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view itself.
        View rootView = inflater.inflate(R.layout.activity_goal_celebration, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        this.presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        this.presenter.stop();
    }

    @Override
    public void setPresenter(GoalCelebrationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MFLogger.d(TAG, "onDestroy");
        this.unbinder.unbind();
    }

    @OnClick(R.id.btn_goal_celebration_right_side)
    public void onKeepGoingClick() {
        // Keep going needs no presenter work; it finishes at once with result 101 and no data
        // intent.
        finishWithResult(101, null);
    }

    @OnClick(R.id.btn_goal_celebration_left_side)
    public void onEndGoalClick() {
        // Ending the goal is left to the presenter, which may answer through
        // showSetAnotherFeatureDialog or the other view methods.
        this.presenter.endGoal();
    }

    @Override
    public void setCelebrationCompletedUI(String strTitle, String strDescription) {
        MFLogger.d(TAG, "setCelebrationCompletedUI");
        // The event is logged on each call before the text is set, so calling this twice logs it
        // twice.
        AnalyticsHelper.getInstance(getContext()).logEvent("Goal_Celebration_Complete");
        setTextTitleAndDescription(strTitle, strDescription);
        startCountdownAnimation();
    }

    protected void setTextTitleAndDescription(String strTitle, String strDescription) {
        MFLogger.d(TAG, "setTextTitleAndDescription");
        this.tvTitle.setText(strTitle);
        this.tvDescription.setText(strDescription);
    }

    @Override
    public void showSetAnotherFeatureDialog(Mapping mapping) {
        MFLogger.d(TAG, "showSetAnotherFeatureDialog");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the mapping under the "MAPPING" key from a result that carries result
        // code 100.
        bundle.putParcelable("MAPPING", mapping);
        intent.putExtras(bundle);
        finishWithResult(100, intent);
    }

    @Override
    public void finishWithResult(int resultCode, Intent intent) {
        // Does nothing when the fragment is detached or its activity is already finishing or
        // destroyed, so a late presenter callback neither sets a second result nor finishes a dead
        // activity.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().setResult(resultCode, intent);
            getActivity().finish();
        }
    }

    private void startCountdownAnimation() {
        // The animation fills its parent and replaces the layout-file params.
        this.ivAnimation.setLayoutParams(new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The animation name is read through the application instance rather than the fragment's
        // context, and the numeric arguments are passed to AnimationImageView as given.
        this.ivAnimation.initAnimation(PortfolioApp.getInstance().getString(R.string.animation_celebration_countdown), 0, 17, 10);
        this.ivAnimation.playAnimation(true, 10);
    }
}
