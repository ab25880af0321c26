/*
 * Builds one of two link-onboarding pages, picked by a position that is also stored in the
 * fragment arguments so it outlives recreation. Both pages load the active device's large image
 * and fill in the title and description by formatting localized strings with the brand name.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

public class LinkOnboardingFragment extends Fragment {
    private static final String TAG = LinkOnboardingFragment.class.getSimpleName();
    /**
     * Overwritten from the arguments on every onCreateView, so the value in the arguments is the
     * one that counts.
     */
    private int position;

    public LinkOnboardingFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public LinkOnboardingFragment(int position) {
        this.position = position;
        // Kept in the arguments too, which the system hands back when it recreates the page with
        // the no-arg constructor.
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (getArguments() != null) {
            this.position = getArguments().getInt("position");
        }
        // Only positions 1 and 2 build a view. Any other value returns null, including the default
        // 0 left by the no-arg constructor without arguments.
        switch (this.position) {
            case 1:
                rootView = inflater.inflate(R.layout.fragment_link_onboarding_1, container, false);
                ImageView ivDeviceIcon = (ImageView) rootView.findViewById(R.id.iv_device_icon);
                String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
                // The image resource and cache key both come from the active device serial, read
                // each time the view is created.
                ImageLoader.getInstance().loadImage(ivDeviceIcon, DeviceHelper.getDeviceImageResId(serial, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getImageKey(serial), Constants.DeviceType.TYPE_LARGE);
                TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                // String.format puts the brand name into the localized template returned by
                // ResourceHelper.
                tvTitle.setText(String.format(ResourceHelper.getString(getContext(), R.string.activity_link_onboarding_one_title), getResources().getString(R.string.brand_name)));
                TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_description);
                tvDescription.setText(String.format(ResourceHelper.getString(getContext(), R.string.activity_link_onboarding_one_content), getResources().getString(R.string.brand_name)));
                break;
            case 2:
                rootView = inflater.inflate(R.layout.fragment_link_onboarding_2, container, false);
                ImageView ivDeviceIcon2 = (ImageView) rootView.findViewById(R.id.iv_device_icon);
                String serialNumber = PortfolioApp.getInstance().getActiveDeviceSerial();
                ImageLoader.getInstance().loadImage(ivDeviceIcon2, DeviceHelper.getDeviceImageResId(serialNumber, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getImageKey(serialNumber), Constants.DeviceType.TYPE_LARGE);
                TextView tvTitle2 = (TextView) rootView.findViewById(R.id.tv_title);
                // Page 2 reuses the page 1 title string, and only the description string differs.
                tvTitle2.setText(String.format(ResourceHelper.getString(getContext(), R.string.activity_link_onboarding_one_title), getResources().getString(R.string.brand_name)));
                TextView tvDescription2 = (TextView) rootView.findViewById(R.id.tv_description);
                tvDescription2.setText(String.format(ResourceHelper.getString(getContext(), R.string.activity_link_onboarding_two_content), getResources().getString(R.string.brand_name)));
                break;
        }
        return rootView;
    }
}
