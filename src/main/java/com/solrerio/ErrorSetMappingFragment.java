package com.solrerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_SET_MAPPING, on the layout its dialog uses. The close icon runs the host's
 * primary action and the support button its secondary action.
 */
public class ErrorSetMappingFragment extends BaseErrorFragment {
    public ErrorSetMappingFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, 0, 0, "Error_Set_Mapping");
    }

    public static ErrorSetMappingFragment newInstance() {
        return new ErrorSetMappingFragment();
    }

    @Override
    protected View inflatePage(LayoutInflater inflater, ViewGroup container) {
        return inflatePage(inflater, container, R.layout.fragment_error_set_mapping, R.id.iv_close, R.id.bt_continue);
    }
}
