/*
 * Shows a searchable list of installed apps, lets the user pick which ones to keep, and hands each
 * pick and the final save to the presenter. The presenter fills appList through showData. The
 * adapter built in onViewCreated reads that same list object, so showData changes the list in
 * place and then calls refresh(). A tap resolves to the item's index in the full appList: indexes
 * 0 and 1 go through a permission check first, and every other index is passed straight on.
 * setPresenter must be called before onResume, because start and stop are bound to resume and
 * pause.
 */
package com.solrerio;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;

import java.util.ArrayList;
import java.util.List;

public class AppSelectFragment extends BaseFragment implements View.OnClickListener,
        AppSearchContract.AppSearchView {

    public static final String TAG = AppSelectFragment.class.getSimpleName();

    private AppSearchContract.AppSearchPresenter presenter;
    /**
     * One list object for the fragment's whole life; the adapter keeps a reference to it, so it is
     * cleared and refilled, never replaced.
     */
    private List<AppListAdapter.AppItem> appList;
    private AppListAdapter adapter;

    private TextView selectedCountView;

    public static AppSelectFragment newInstance() {
        return new AppSelectFragment();
    }

    public AppSelectFragment() {
        appList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.notifications_search_app_fragment");
        return inflater.inflate(R.layout.notifications_search_app_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        final TextView leftButtonView = (TextView) view.findViewById(R.id.left_button);
        final TextView rightButtonView = (TextView) view.findViewById(R.id.right_button);
        selectedCountView = (TextView) view.findViewById(R.id.contacts_selected_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        itemDecorator.setDrawable(ColorHelper.getDrawable(getContext(), R.drawable.notification_item_decoration));
        recyclerView.addItemDecoration(itemDecorator);
        adapter = new AppListAdapter(appList);
        recyclerView.setAdapter(adapter);

        leftButtonView.setOnClickListener(this);
        rightButtonView.setOnClickListener(this);

        EditText search = (EditText) view.findViewById(R.id.search_view);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke takes a new Filter with a fresh snapshot of the list and filters
                // by the whole current text.
                adapter.getFilter().filter(charSequence);
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        adapter.setOnAppClickListener(new AppListAdapter.OnAppClickListener() {
            // indexOf matches by identity, since AppItem keeps Object.equals, and filtered rows
            // hold the same item objects. So when a search shows only the SMS entry, tapping
            // filtered row 0 still yields index 1 here.
            public void onAppClick(AppListAdapter.AppItem app) {
                // The first two entries are the phone and SMS apps, which need extra permissions
                switch (appList.indexOf(app)) {
                    case 0:
                        requestPhoneAppSelection();
                        return;
                    case 1:
                        requestSmsAppSelection();
                        return;
                    default:
                        selectApp(app);
                        return;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setPresenter(AppSearchContract.AppSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSelectedCount(int count) {
        selectedCountView.setVisibility(View.VISIBLE);
        // Six is the cap shown to the user: at 6 the full-selection message appears on light pink,
        // while below that a count such as 3 is formatted as "3/6" into the apps_selected text on
        // dark pink.
        if (count == 6) {
            selectedCountView.setText(ResourceHelper.getString(getContext(), R.string.contact_max_selected));
            selectedCountView.setBackgroundResource(R.color.light_pink);
            return;
        }
        selectedCountView.setText(String.format(ResourceHelper.getString(getContext(), R.string.apps_selected),
                count + "/6"));
        selectedCountView.setBackgroundResource(R.color.dark_pink);
    }

    @Override
    public void showData(List<AppListAdapter.AppItem> appList) {
        this.appList.clear();
        this.appList.addAll(appList);
        this.adapter.refresh();
    }

    @Override
    public void finish() {
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                // Reads appList, not the filtered rows, so selected apps hidden by the current
                // search are still saved.
                List<AppListAdapter.AppItem> selectedApps = new ArrayList<>();
                for (AppListAdapter.AppItem appItem : appList) {
                    if (appItem.installedApp.isSelected()) {
                        selectedApps.add(appItem);
                    }
                }
                presenter.saveSelectedApps(selectedApps);
                return;
            case R.id.left_button:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * The request code 1 passed to requestPermissions below matches this annotation's value.
     */
    @AfterPermissionGranted(1)
    private void requestPhoneAppSelection() {
        AppListAdapter.AppItem appItem = appList.get(0);
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        // Permission is asked for only when the phone entry is not yet selected and
        // READ_PHONE_STATE is missing; an already selected entry goes to selectApp without a
        // check.
        if (appItem.installedApp.isSelected() || PermissionHelper.hasPermissions(getContext(), permissions)) {
            selectApp(appItem);
        } else {
            PermissionRequester.requestPermissions(this, 1, permissions);
        }
    }

    @AfterPermissionGranted(2)
    private void requestSmsAppSelection() {
        // Both SMS permissions must be held before an unselected SMS entry can be picked; request
        // code 2 matches the annotation.
        String[] permissions = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        AppListAdapter.AppItem appItem = appList.get(1);
        if (appItem.installedApp.isSelected() || PermissionHelper.hasPermissions(getContext(), permissions)) {
            selectApp(appItem);
        } else {
            PermissionRequester.requestPermissions(this, 2, permissions);
        }
    }

    private void selectApp(AppListAdapter.AppItem appItem) {
        presenter.selectApp(appItem);
        // Redraws every row so the check marks and dimming follow whatever the presenter changed.
        adapter.notifyDataSetChanged();
    }
}
