/*
 * Builds one page of a getting-started pager, choosing among six layouts by the position held in
 * BasePagerFragment. Pages 3 and 5 also show the active device's image through ImageLoader, and
 * page 5 puts a bullet in front of each of its five blink texts. Any position outside 1 to 6
 * returns a null view.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

public class GetStartFragment extends BasePagerFragment {
    private static final String TAG = GetStartFragment.class.getSimpleName();

    public GetStartFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public GetStartFragment(int position) {
        super(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        switch (this.position) {
            case 1:
                rootView = inflater.inflate(R.layout.get_start_1, container, false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.get_start_2, container, false);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.get_start_3, container, false);
                String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
                ImageView imv = (ImageView) rootView.findViewById(R.id.iv_icon);
                if (imv != null) {
                    // Page 3 takes the resource id in the small image style but passes TYPE_LARGE,
                    // and a layout without iv_icon simply skips the load.
                    ImageLoader.getInstance().loadImage(imv, DeviceHelper.getDeviceImageResId(serial, DeviceHelper.ImageStyle.SMALL), DeviceHelper.getImageKey(serial), Constants.DeviceType.TYPE_LARGE);
                    break;
                }
                break;
            case 4:
                rootView = inflater.inflate(R.layout.get_start_4, container, false);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.get_start_5, container, false);
                String serialNumber = PortfolioApp.getInstance().getActiveDeviceSerial();
                ImageView ivDevice = (ImageView) rootView.findViewById(R.id.iv_icon);
                int deviceResId = DeviceHelper.getDeviceImageResId(serialNumber, DeviceHelper.ImageStyle.LARGE);
                // When the large-style resource is sam_image or tracker_image, no load is started
                // and the layout's own image stays; otherwise the image is loaded with a thumbnail
                // factor of 0.2.
                if (!(deviceResId == R.drawable.sam_image || deviceResId == R.drawable.tracker_image)) {
                    ImageLoader.getInstance().loadImageWithThumbnail(ivDevice, DeviceHelper.getDeviceImage(serialNumber, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getImageKey(serialNumber), Constants.DeviceType.TYPE_LARGE, 0.2f);
                }
                TextView tvAP1 = (TextView) rootView.findViewById(R.id.tv_ap_1_blink);
                TextView tvAP2 = (TextView) rootView.findViewById(R.id.tv_ap_2_blinks);
                TextView tvAP3 = (TextView) rootView.findViewById(R.id.tv_ap_3_blinks);
                TextView tvAP4 = (TextView) rootView.findViewById(R.id.tv_ap_4_blinks);
                TextView tvAP5 = (TextView) rootView.findViewById(R.id.tv_ap_5_blinks);
                // Each text comes from a freshly inflated layout, so exactly one bullet is added
                // per view, and all five ids must be present in get_start_5.
                prependBullet(tvAP1);
                prependBullet(tvAP2);
                prependBullet(tvAP3);
                prependBullet(tvAP4);
                prependBullet(tvAP5);
                break;
            case 6:
                // Position 6 uses the slim variant of the second page's layout.
                rootView = inflater.inflate(R.layout.get_start_2_slim, container, false);
                break;
        }
        return rootView;
    }

    private void prependBullet(TextView textView) {
        // The bullet is joined with no space, so a text of Tap becomes •Tap.
        textView.setText("\u2022" + textView.getText().toString());
    }
}
