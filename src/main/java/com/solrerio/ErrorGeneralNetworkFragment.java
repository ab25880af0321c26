/*
 * Shows the general network error screen inside ErrorOnboardingActivity and logs an analytics
 * event each time its view is built. Its continue button is passed to the activity as an
 * ERROR_GENERAL secondary action.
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

public class ErrorGeneralNetworkFragment extends Fragment {
    public static ErrorGeneralNetworkFragment newInstance() {
        ErrorGeneralNetworkFragment fragment = new ErrorGeneralNetworkFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_general_network, container, false);
        view.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing;
                // the cast assumes that the host is an ErrorOnboardingActivity.
                ErrorOnboardingActivity activity = (ErrorOnboardingActivity) getActivity();
                if (activity != null) {
                    activity.handleSecondaryAction(ErrorOnboardingActivity.Error.ERROR_GENERAL);
                }
            }
        });
        // This is logged on every onCreateView, so a view that is built again logs the event
        // again.
        AnalyticsHelper.getInstance(PortfolioApp.getInstance()).logEvent("General_Error_Network");
        return view;
    }
}
