/*
 * Screen that lists the alarms of one device and lets the user add, edit, remove and toggle them.
 * The fragment owns a single alarm list that it gives to AlarmMainAdapter once, refills in place
 * when the presenter calls showAlarms, and uses row positions as indexes into. The presenter is
 * started in onResume and stopped in onPause, so setPresenter must run before the fragment
 * resumes. Removal and toggles go to the presenter. Adding and editing start AlarmSetActivity for
 * a result with request code 0 or 1, and onActivityResult passes the returned alarm back to the
 * presenter.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.alarm.set.AlarmSetActivity;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.adapter.SpaceItemDecoration;
import com.portfolio.platform.model.link.FeatureLink;

import java.util.ArrayList;
import java.util.List;

public class AlarmMainFragment extends BaseFragment implements View.OnClickListener, AlarmContract.AlarmView, AlarmMainAdapter.AlarmItemListener, AlertDialogFragment.DialogListener {

    protected Button setToWatchButton;
    protected LinearLayout llContainerSetToWatch;

    /**
     * Null until setPresenter is called. onResume, onPause and the row and result callbacks all
     * use it without a check.
     */
    private AlarmContract.Presenter presenter;

    private AlarmMainAdapter adapter;

    private View emptyView;

    private RecyclerView alarmsRecyclerView;

    /**
     * The adapter holds this same list. It is only ever cleared and refilled, never replaced,
     * because a new list would not be seen by the adapter already created.
     */
    private List<Alarm> alarms;

    /**
     * Passed to AlarmSetActivity on add and edit. It stays null until setDeviceId has been called.
     */
    private String mDeviceId;

    public static AlarmMainFragment newInstance() {
        return new AlarmMainFragment();
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MFLogger.d("AlarmMainFragment", "onCreateView - R.layout.alarm_main_fragment");
        return inflater.inflate(R.layout.alarm_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d("AlarmMainFragment", "onViewCreated");
        ImageView buttonClose = (ImageView) view.findViewById(R.id.left_button);
        TextView tvAdd = (TextView) view.findViewById(R.id.right_button);
        emptyView = view.findViewById(R.id.emptyView);
        alarmsRecyclerView = (RecyclerView) view.findViewById(R.id.alarmsView);
        llContainerSetToWatch = (LinearLayout) view.findViewById(R.id.ll_container_set_to_watch);
        setToWatchButton = (Button) view.findViewById(R.id.btn_set_mapping);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.alarm_dashboard_activity_header_title));
        buttonClose.setImageResource(R.drawable.kscloseicon);
        tvAdd.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.alarm_dashboard_activity_add));

        Context context = getContext();
        // The fragment outlives its view, so an existing list is reused on view recreation and the
        // new adapter shares the alarms already loaded.
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        adapter = AlarmMainAdapter.create(context, alarms, this);
        alarmsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        alarmsRecyclerView.setAdapter(adapter);
        alarmsRecyclerView.addItemDecoration(new SpaceItemDecoration(context, R.dimen.dp16, true, true));

        buttonClose.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        setToWatchButton.setOnClickListener(this);
    }

    @Override

    public void onResume() {
        super.onResume();
        MFLogger.d("AlarmMainFragment", "onResume");
        // Started only after onViewCreated has built the views and adapter that the presenter's
        // show calls rely on.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d("AlarmMainFragment", "onPause");
        presenter.stop();
    }

    @Override
    public void setPresenter(AlarmContract.Presenter presenter) {
        MFLogger.d("AlarmMainFragment", "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void setDeviceId(final String deviceId) {
        MFLogger.d("AlarmMainFragment", "setDeviceId - deviceId: " + deviceId);
        mDeviceId = deviceId;
    }

    @Override
    public void showAlarmOnboarding() {
        MFLogger.d("AlarmMainFragment", "showAlarmOnboarding");
        // This tag is the one onDialogFragmentResult switches on, so changing one requires changing the
        // other.
        new AlertDialogFragment.Builder(R.layout.onboarding_alarm_dialog_fragment)
                .addButton(R.id.close)
                .addButton(R.id.skip)
                .addButton(R.id.set_an_alarm)
                .show(getChildFragmentManager(), "ONBOARDING_ALARM");
    }

    @Override
    public void showAlarms(List<Alarm> alarms, int changedPosition, boolean changed) {
        MFLogger.d("AlarmMainFragment", "showAlarms - alarms.size: " + alarms.size() + " - " +
                "scrollPosition: " + changedPosition + " - animate: " + changed);
        emptyView.setVisibility(View.GONE);
        alarmsRecyclerView.setVisibility(View.VISIBLE);
        if (this.alarms == null) {
            this.alarms = new ArrayList<>();
        }
        // The list is refilled in place so the adapter's reference stays valid, and then the
        // adapter is notified so it redraws every row.
        this.alarms.clear();
        this.alarms.addAll(alarms);
        adapter.notifyDataSetChanged();
        LinearLayoutManager llm = (LinearLayoutManager) alarmsRecyclerView.getLayoutManager();
        // Both values are -1 when no row is laid out yet, which forces a jump. For example, with
        // rows 2..6 visible, changedPosition 4 causes no scroll, while 2, 6 or 9 do, because the
        // range check is strict.
        int firstVisiblePosition = llm.findFirstVisibleItemPosition();
        int lastVisiblePosition = llm.findLastVisibleItemPosition();
        // Scroll only when the changed position is not already strictly inside the visible range
        if (firstVisiblePosition == -1 || lastVisiblePosition == -1 || firstVisiblePosition >= changedPosition || changedPosition >= lastVisiblePosition) {
            // Smooth scrolling is used only when changed is true and neither bound is -1.
            // Otherwise scrollToPosition is called.
            if (changed && firstVisiblePosition != -1 && lastVisiblePosition != -1) {
                alarmsRecyclerView.smoothScrollToPosition(changedPosition);
            } else {
                alarmsRecyclerView.scrollToPosition(changedPosition);
            }
        }
    }

    @Override
    public void showNoAlarms() {
        // Emptying the list means later add requests pass no existing alarms to AlarmSetActivity.
        if (alarms == null) {
            alarms = new ArrayList<>();
        } else {
            alarms.clear();
        }
        llContainerSetToWatch.setVisibility(View.GONE);
        alarmsRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        MFLogger.d("AlarmMainFragment", "onItemClick - position: " + position);
        // Request code 1 marks an edit and matches the second case of onActivityResult. The full
        // list and the tapped alarm are both passed.
        AlarmSetActivity.startForResult(this, 1, mDeviceId, alarms, alarms.get(position));
    }

    @Override
    public void onRemoveClick(int position) {
        MFLogger.d("AlarmMainFragment", "onRemoveClick - position: " + position);
        // Only the position is sent, and the presenter resolves which alarm it refers to.
        presenter.removeAlarm(position);
    }

    @Override
    public void onEnableChanged(int position, boolean enabled) {
        MFLogger.d("AlarmMainFragment", "onEnableChange - position: " + position + " - " +
                "enable: " + enabled);
        // The alarm is looked up by position in the shared list, so the position must be a valid
        // index.
        presenter.updateAlarm(alarms.get(position), enabled);
    }

    @Override
    public void showSetToWatch(boolean visible) {
        llContainerSetToWatch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSetToWatchEnabled(boolean enabled) {
        setToWatchButton.setEnabled(enabled);
        // A disabled button is drawn at 0.4 alpha and does not respond to taps.
        setToWatchButton.setAlpha(enabled ? 1 : (float) 0.4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes used with AlarmSetActivity: 0 for add and 1 for edit.
        switch (requestCode) {
            case 0:
                MFLogger.d("AlarmMainFragment", "onActivityResult REQUEST_ADD_ALARM - data: "
                        + data);
                // An alarm carried in the result is added and written to the device. Alarms are reloaded
                // whether or not data came back.
                if (data != null) {
                    com.misfit.frameworks.buttonservice.model.Alarm alarm = data.getParcelableExtra("RESULT_ALARM");
                    presenter.addAlarm(alarm);
                }
                presenter.onAlarmsChanged();
                break;
            case 1:
                MFLogger.d("AlarmMainFragment", "onActivityResult REQUEST_EDIT_ALARM - data: "
                        + data);
                if (data != null) {
                    com.misfit.frameworks.buttonservice.model.Alarm alarm = data.getParcelableExtra("RESULT_ALARM");
                    // The second argument tells the presenter whether the activity returned
                    // RESULT_OK. If no data came back, nothing is saved.
                    presenter.saveAlarm(alarm, resultCode == Activity.RESULT_OK);
                }
                break;
            default:
                // Other request codes are passed to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Closing the screen goes through the activity's back handling rather than finishing it
        // directly.
        getActivity().onBackPressed();
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultId, Intent data) {
        // Dialogs with other tags are ignored. For the onboarding dialog, only the set_an_alarm
        // button starts an add, and close and skip do nothing here.
        switch (tag) {
            case "ONBOARDING_ALARM":
                if (resultId == R.id.set_an_alarm) {
                    AlarmSetActivity.startForResult(this, 0, mDeviceId, alarms, null);
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                getActivity().onBackPressed();
                break;
            case R.id.left_button:
                MFLogger.d("AlarmMainFragment", "onClick R.id.left_button");
                getActivity().onBackPressed();
                break;

            case R.id.right_button:
                AlarmSetActivity.startForResult(this, 0, mDeviceId, alarms, null);
                break;
            case R.id.set_an_alarm:
                AlarmSetActivity.startForResult(this, 0, mDeviceId, alarms, null);
                break;
            case R.id.btn_set_mapping:
                // The serial is taken from the app's active device, not from mDeviceId.
                AssignFeatureToWatchActivity.start(getActivity(),
                        PortfolioApp.getInstance().getActiveDeviceSerial(), FeatureLink.ALARM.getLinkAction());
                break;
        }
    }
}
