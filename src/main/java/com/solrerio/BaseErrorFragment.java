package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * One full-screen error page of ErrorOnboardingActivity: a title, a message, the continue button
 * for the host's primary action and a help link for its secondary action.
 */
public abstract class BaseErrorFragment extends Fragment {
    private final ErrorOnboardingActivity.Error error;
    private final int titleResId;
    private final int messageResId;
    private final String eventName;

    /**
     * Pages that reuse a dialog layout pass 0 for the title and message, which that layout holds.
     */
    protected BaseErrorFragment(ErrorOnboardingActivity.Error error, int titleResId, int messageResId, String eventName) {
        this.error = error;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.eventName = eventName;
    }

    /**
     * The error handed to the host's actions.
     */
    protected ErrorOnboardingActivity.Error getError() {
        return error;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePage(inflater, container);
        AnalyticsHelper.getInstance(PortfolioApp.getInstance()).logEvent(eventName);
        return view;
    }

    /**
     * The page's view with its buttons wired; pages that reuse a dialog layout override it.
     */
    protected View inflatePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflatePage(inflater, container, R.layout.fragment_error_page, R.id.bt_continue, R.id.tv_error_help);
        ((TextView) view.findViewById(R.id.tv_error_title)).setText(titleResId);
        ((TextView) view.findViewById(R.id.tv_error_message)).setText(messageResId);
        return view;
    }

    /**
     * The layout's view, its view primaryId running the host's primary action and its view
     * secondaryId the secondary action.
     */
    protected View inflatePage(LayoutInflater inflater, ViewGroup container, int layoutId, int primaryId, int secondaryId) {
        View view = inflater.inflate(layoutId, container, false);
        view.findViewById(primaryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrimaryAction();
            }
        });
        view.findViewById(secondaryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryAction();
            }
        });
        return view;
    }

    /**
     * The host, or null once this page is detached.
     */
    protected ErrorOnboardingActivity getErrorHost() {
        return (ErrorOnboardingActivity) getActivity();
    }

    protected void onPrimaryAction() {
        ErrorOnboardingActivity activity = getErrorHost();
        if (activity != null) {
            activity.handlePrimaryAction(getError());
        }
    }

    protected void onSecondaryAction() {
        ErrorOnboardingActivity activity = getErrorHost();
        if (activity != null) {
            activity.handleSecondaryAction(getError());
        }
    }
}
