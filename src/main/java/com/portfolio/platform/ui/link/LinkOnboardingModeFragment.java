/*
 * Shows an onboarding panel for a device link mode inside a sliding panel and closes the host
 * activity when the user confirms or dismisses it. newInstance packs the device serial and the
 * mode's ordinal into the arguments, and onCreate reads them back. onCreateView inflates and binds
 * the layout and treats its container as the sliding panel, which onResume opens shortly after the
 * screen appears. The do-not-show switch reports its state to the presenter, so setPresenter must
 * run before the user can toggle it.
 */
package com.portfolio.platform.ui.link;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import dagger.internal.Preconditions;

import com.solrerio.BaseFragment;
import com.solrerio.LinkOnboardingContract;
import com.solrerio.SlidingPanel;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.common.log.MFLogger;

public class LinkOnboardingModeFragment extends BaseFragment implements LinkOnboardingContract.View {
    private static final String TAG = LinkOnboardingModeFragment.class.getName();
    private static final String KEY_ARG_SERIAL = "Link_Onboarding_Mode_Fragment_Serial";
    private static final String KEY_LINK_MODE_TYPE = "Link_Onboarding_Mode_Fragment_Link_Mode";

    @BindView(R.id.iv_device_image)
    ImageView ivDeviceImage;
    @BindView(R.id.v_underline_line)
    View vUnderline;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    private LinkOnboardingContract.Presenter presenter;
    private String deviceSerial;
    private LinkMode linkMode;
    private SlidingPanel slidingPanel;

    /**
     * linkMode is stored by ordinal, so a null mode throws NullPointerException here. The stored
     * number maps back to the same constant only while LinkMode keeps the same constant order when
     * it is read.
     */
    public static LinkOnboardingModeFragment newInstance(String deviceSerial, LinkMode linkMode) {
        Bundle args = new Bundle();
        args.putString(KEY_ARG_SERIAL, deviceSerial);
        args.putInt(KEY_LINK_MODE_TYPE, linkMode.ordinal());
        LinkOnboardingModeFragment fragment = new LinkOnboardingModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(LinkOnboardingContract.Presenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        // checkNotNull throws on a null presenter, so the switch handler can call it without a
        // check.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the serial and mode stay null; with arguments but no mode key, getInt
        // returns 0 and the first LinkMode constant is used.
        if (getArguments() != null) {
            this.deviceSerial = getArguments().getString(KEY_ARG_SERIAL);
            int linkModePosition = getArguments().getInt(KEY_LINK_MODE_TYPE);
            this.linkMode = LinkMode.values()[linkModePosition];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.link_onboarding_watch_mode_control_music, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the fragment to be added into a SlidingPanel container; any other
        // parent throws ClassCastException.
        slidingPanel = (SlidingPanel) container;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting with a 100 ms delay opens the panel after the view has been laid out; the isOpen
        // check stops it from reopening on each resume.
        ivDeviceImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!slidingPanel.isOpen()) {
                    slidingPanel.open(false);
                }
            }
        }, 100);
    }

    @OnCheckedChanged(R.id.sc_do_not_show_message)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setDoNotShowMessage(isChecked);
    }

    /**
     * The OK button and the close icon both end the screen in the same way, without looking at
     * which view was tapped.
     */
    @OnClick({R.id.bt_ok, R.id.iv_close})
    public void onClick(View view) {
        close();
    }

    /**
     * finish is skipped when the fragment is detached, since getActivity then returns null.
     */
    private void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
