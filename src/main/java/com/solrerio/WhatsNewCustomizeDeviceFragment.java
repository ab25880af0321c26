/*
 * Inflates a what's-new page that holds three button feature views. For one brand value only, it
 * hides their edit text and gives them new labels from string resources. For every other brand the
 * layout stays as inflated.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.view.ButtonFeatureView;

public class WhatsNewCustomizeDeviceFragment extends Fragment {

    private static final String TAG = WhatsNewColorNotificationFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whats_new_customize_device, container, false);
        // The three buttons are looked up by id only in this branch, so the layout must contain
        // all three for that brand. Each gets its label through ResourceHelper with the
        // application as context.
        if (PortfolioApp.getInstance().getBrand() == FossilBrand.SKAGEN) {
            ButtonFeatureView topButton = (ButtonFeatureView) rootView.findViewById(R.id.btn_top_button);
            topButton.setVisibleEditTextView(false);
            topButton.setName(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.notification_mode_date));
            ButtonFeatureView middleButton = (ButtonFeatureView) rootView.findViewById(R.id.btn_middle_button);
            middleButton.setVisibleEditTextView(false);
            middleButton.setName(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.watch_link_feature_notification_title));
            ButtonFeatureView bottomButton = (ButtonFeatureView) rootView.findViewById(R.id.btn_bottom_button);
            bottomButton.setVisibleEditTextView(false);
            bottomButton.setName(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.watch_link_feature_take_photo_name));
        }
        return rootView;
    }
}
