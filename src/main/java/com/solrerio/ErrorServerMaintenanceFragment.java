/*
 * Shows the server maintenance error screen inside ErrorOnboardingActivity and logs an analytics
 * event whenever its view is built. Its continue button is passed to the activity as an
 * ERROR_SERVER_MAINTENANCE secondary action.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

public class ErrorServerMaintenanceFragment extends Fragment {
    public static ErrorServerMaintenanceFragment newInstance() {
        ErrorServerMaintenanceFragment fragment = new ErrorServerMaintenanceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_server_maintenance, container, false);
        view.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detached fragment has no activity, so a click arriving after detach is
                // dropped; the cast requires the host to be an ErrorOnboardingActivity.
                ErrorOnboardingActivity activity = (ErrorOnboardingActivity) ErrorServerMaintenanceFragment.this.getActivity();
                if (activity != null) {
                    activity.handleSecondaryAction(ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                }
            }
        });
        // The event fires once per view creation, not once per fragment, so recreating the view
        // repeats it.
        AnalyticsHelper.getInstance(PortfolioApp.getInstance()).logEvent("error_server_maintenance");
        return view;
    }
}
