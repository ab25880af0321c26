/*
 * Shows a past goal's detail screen and turns taps and dialog answers into presenter calls. The
 * presenter is set through setPresenter, started on resume and stopped on pause. It calls back
 * into loadHolderFragment, closeScreen and the dialog methods. Dialogs are built with
 * AlertDialogFragment under string tags, and every answer returns to onDialogFragmentResult, which
 * dispatches on the tag and the pressed button id. The Bluetooth prompts launch activities with
 * request code 888, and the startActivityForResult override reports each such launch to the
 * presenter.
 */
package com.portfolio.platform.ui.goal.detail;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrerio.AlertDialogFragment;
import com.solrerio.AppInfoHelper;
import com.solrerio.BaseFragment;
import com.solrerio.BluetoothDialogs;
import com.solrerio.GoalTrackingContract;
import com.solrerio.UrlConstants;
import com.solrerio.WeeklyHistoryGoalFragment;
import com.solrerio.ResourceHelper;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.fragment.goal.MonthViewHistoryGoalFragment;
import com.portfolio.platform.helper.DeviceHelper;
import dagger.internal.Preconditions;

import java.util.Locale;

public class GoalDetailFragment extends BaseFragment implements GoalTrackingContract.View, AlertDialogFragment.DialogListener {
    public static final String TAG = GoalDetailFragment.class.getName();
    private Unbinder mUnbinder;
    /**
     * Assigned only through setPresenter, which rejects null. onResume, onPause and the click
     * handlers use it unchecked, so setPresenter must run before the fragment resumes.
     */
    GoalTrackingContract.Presenter mPresenter;

    public static GoalDetailFragment newInstance() {
        return new GoalDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.fragment_past_goal_detail");
        return inflater.inflate(R.layout.fragment_past_goal_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        // Binding happens here and is released in onDestroyView, so the click listeners live
        // exactly as long as the view.
        this.mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        this.mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        this.mPresenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MFLogger.d(TAG, "onDestroyView");
        this.mUnbinder.unbind();
    }

    @OnClick({R.id.btn_back})
    public void onBackImageClick() {
        MFLogger.d(TAG, "onBackImageClick");
        getActivity().onBackPressed();
    }

    @OnClick({R.id.ln_goal_delete})
    public void onGoalDeleteButtonClick() {
        MFLogger.d(TAG, "onGoalDeleteButtonClick");
        // Only the tag is fixed here; a press on btn_delete_goal is acted on in
        // onDialogFragmentResult under "GOAL_DELETE", and btn_cancel does nothing there.
        new AlertDialogFragment.Builder(R.layout.delete_goal_dialog_fragment).addButton(R.id.btn_cancel).addButton(R.id.btn_delete_goal).show(getChildFragmentManager(), "GOAL_DELETE");
    }

    @OnClick({R.id.btn_start_goal})
    public void onGoalResumeClick() {
        MFLogger.d(TAG, "onGoalResumeClick");
        this.mPresenter.enableGoalTracking();
    }

    @Override
    public void setPresenter(GoalTrackingContract.Presenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        // Fails at once on a null presenter instead of later, in onResume.
        this.mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void loadHolderFragment(GoalTracking goal) {
        MFLogger.d(TAG, "loadHolderFragment");
        // A null goal loads nothing and leaves the holder as it was.
        if (goal != null) {
            Fragment goalTrackingFragment = null;
            PortfolioApp.getInstance().refreshGoalTracking();
            // Daily goals get a month view and weekly goals a weekly history; any other frequency
            // leaves goalTrackingFragment null, so nothing is committed.
            if (goal.getFrequency() == Frequency.DAILY) {
                goalTrackingFragment = MonthViewHistoryGoalFragment.newInstance(goal);
            } else if (goal.getFrequency() == Frequency.WEEKLY) {
                goalTrackingFragment = WeeklyHistoryGoalFragment.newInstance(goal);
            }
            // The transaction uses the activity's fragment manager, not the child manager, so
            // fl_holder is looked up in the activity's hierarchy; it is skipped when the activity
            // is finishing or destroyed.
            if (goalTrackingFragment != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_holder, goalTrackingFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void closeScreen() {
        MFLogger.d(TAG, "startDashboard");
        // Leaves by launching the dashboard on its goal tab rather than by finishing this
        // activity.
        DashboardActivity.launchWithTab(getActivity(), DashboardTab.TAB_GOAL);
    }

    @Override
    public void showSetMappingFailed() {
        MFLogger.d(TAG, "showErrorSetMapping");
        BluetoothDialogs.showSetMappingsErrorDialog(this);
    }

    @Override
    public void showSwitchLinkModeDialog(String watchSerial, LinkMode oldMode, long goalId) {
        MFLogger.d(TAG, "showGoalSwitchLink - deviceId: " + watchSerial + " - linkMode: " + oldMode + " - goalId: " + goalId);
        boolean isWatch = DeviceHelper.isWatch(watchSerial);
        String deviceName = DeviceHelper.getDeviceName(watchSerial);
        Bundle result = new Bundle();
        // The goal id travels with the dialog, so onDialogFragmentResult can read it back from the
        // result intent when yes is pressed.
        result.putLong("ARGUMENT_GOAL_ID", goalId);
        // The description is formatted with the old link mode (a tracker's also with its family
        // name first) and the question with the device name. The watch and non-watch strings differ only in wording chosen by isWatch.
        new AlertDialogFragment.Builder(R.layout.goal_create_switch_dialog_fragment).setImage(R.id.device, DeviceHelper.getDeviceImage(PortfolioApp.getInstance().getActiveDeviceSerial(), DeviceHelper.ImageStyle.LARGE)).setText(R.id.description, String.format(ResourceHelper.getString(getContext(), isWatch ? R.string.switch_to_goal_tracking_notice_content_watch : R.string.switch_to_goal_tracking_notice_content), isWatch ? new Object[]{oldMode} : new Object[]{DeviceHelper.getDeviceFamilyName(watchSerial), oldMode})).setText(R.id.question, String.format(ResourceHelper.getString(getContext(), isWatch ? R.string.switch_to_goal_tracking_notice_question_watch : R.string.switch_to_goal_tracking_notice_question), deviceName)).addButton(R.id.not_now).addButton(R.id.yes).show(getChildFragmentManager(), "GOAL_CREATE_SWITCH", result);
    }

    @Override
    public void showBluetoothClosedDialog() {
        BluetoothDialogs.showBluetoothClosedDialog(this);
    }

    private void openBluetoothSettings() {
        // Both Bluetooth launchers use request code 888, so each one passes the check in the
        // startActivityForResult override.
        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 888);
    }

    private void requestEnableBluetooth() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 888);
    }

    private void callNow() {
        MFLogger.d(TAG, "callNow");
        // The URL template is filled, with US locale formatting, with the app version and then the
        // active device serial.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, UrlConstants.CALL_NOW_URL, AppInfoHelper.getAppVersion(getActivity()), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }

    @Override
    public void onDialogFragmentResult(String tag, int buttonId, Intent intent) {
        // Switching on a String needs a non-null tag; unknown tags and unlisted buttons fall
        // through without action.
        switch (tag) {
            case "GOAL_DELETE":
                if (buttonId == R.id.btn_delete_goal) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_DELETE - R.id.btn_delete_goal");
                    this.mPresenter.deleteGoal();
                }
                break;
            case "GOAL_CREATE_SWITCH":
                if (buttonId == R.id.yes) {
                    // Reads back the id stored in showSwitchLinkModeDialog, with 0 as the fallback
                    // when the extra is absent.
                    long goalId = intent.getLongExtra("ARGUMENT_GOAL_ID", 0L);
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.yes - goalId: " + goalId);
                    this.mPresenter.setGoalMapping(goalId);
                }
                break;
            case "ERROR_BLUETOOTH_CLOSED":
                switch (buttonId) {
                    case R.id.bt_ok:
                        // bt_ok asks the system to turn Bluetooth on, while bt_settings opens the
                        // Bluetooth settings screen instead.
                        requestEnableBluetooth();
                        break;
                    case R.id.bt_settings:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        openBluetoothSettings();
                        break;
                    default:
                        break;
                }
                break;
            case "ERROR_SET_MAPPINGS":
                switch (buttonId) {
                    case R.id.bt_continue:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                        callNow();
                        break;
                    case R.id.iv_close:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                        // Closing the mapping error dialog ends the whole host activity, not just
                        // this fragment.
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    // Tells the presenter whenever the Bluetooth enable request is launched
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The flag is cleared right after the launch, before any result comes back, so it is
        // cleared whether or not the user then enables Bluetooth.
        if (requestCode == 888) {
            this.mPresenter.setDsfEnabled(false);
        }
    }
}
