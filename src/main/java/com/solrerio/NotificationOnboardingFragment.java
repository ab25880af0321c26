/*
 * Builds one of five notification-onboarding pages from a position passed to the constructor. The
 * position is written in onSaveInstanceState and read back in onCreate so that a recreated
 * fragment keeps its page. Pages 2 and 5 also load the active device's large image into iv_device.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

public class NotificationOnboardingFragment extends Fragment {
    private static final String TAG = NotificationOnboardingFragment.class.getSimpleName();
    /**
     * The key is the class's simple name plus a fixed suffix, spelled as it stands, and saving and
     * restoring must both use this same constant.
     */
    private static final String KEY_CURRENT_POSITION = (TAG + ":current_posistion");
    private int position;

    public NotificationOnboardingFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public NotificationOnboardingFragment(int position) {
        // The position is not put into arguments, so after recreation only the saved state brings
        // it back.
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs before onCreateView reads position. getInt gives 0 for a missing key, and
            // 0 matches no case, so the view would then be null.
            this.position = savedInstanceState.getInt(KEY_CURRENT_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing the position here is what lets onCreate restore the same page later.
        outState.putInt(KEY_CURRENT_POSITION, this.position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        switch (this.position) {
            case 1:
                rootView = inflater.inflate(R.layout.fragment_notification_onboarding_1, container, false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.fragment_notification_onboarding_2, container, false);
                String serialNumber = PortfolioApp.getInstance().getActiveDeviceSerial();
                // The device image is looked up from the serial when the view is created, so it
                // follows whichever device is active at that moment.
                ImageLoader.getInstance().loadImage((ImageView) rootView.findViewById(R.id.iv_device), DeviceHelper.getDeviceImageResId(serialNumber, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getImageKey(serialNumber), Constants.DeviceType.TYPE_LARGE);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.fragment_notification_onboarding_3, container, false);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.fragment_notification_onboarding_4, container, false);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.fragment_notification_onboarding_5, container, false);
                String deviceSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
                ImageLoader.getInstance().loadImage((ImageView) rootView.findViewById(R.id.iv_device), DeviceHelper.getDeviceImageResId(deviceSerial, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getImageKey(deviceSerial), Constants.DeviceType.TYPE_LARGE);
                break;
        }
        return rootView;
    }
}
