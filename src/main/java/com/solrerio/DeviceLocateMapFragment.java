/*
 * Shows where a device was last connected: a Google map with a marker drawn from the device's
 * picture, plus the address and how long ago the device connected. The device id comes in through
 * the fragment arguments; it is read in onCreate and used in onCreateView to build the marker
 * bitmap. The map arrives asynchronously in onMapReady, while the presenter, started in onResume,
 * pushes address, coordinates and time through the view methods. Latitude and longitude are cached
 * in fields, so whichever arrives second, the map or the location, draws the marker.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.cloudimagelib.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

public class DeviceLocateMapFragment extends BaseFragment implements
        View.OnClickListener,
        OnMapReadyCallback,
        LocateMapContract.View {

    private static final String TAG = "DeviceLocateMapFragment";
    private LocateMapContract.Presenter presenter;
    private GoogleMap googleMap;
    private TextView timeView;
    private TextView addressView;
    private double latitude;
    private double longitude;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView needs it for the device
     * images.
     */
    private String mDeviceId;
    // Rendered marker view used as the map marker icon
    private Bitmap markerBitmap;

    public static DeviceLocateMapFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("LinkFragment_ARGUMENT_DEVICE_ID", deviceId);
        DeviceLocateMapFragment fragment = new DeviceLocateMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("LinkFragment_ARGUMENT_DEVICE_ID");
            MFLogger.d(TAG, "onCreate - mDeviceId: " + mDeviceId);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The marker layout is inflated with no parent and is never attached to the screen. It
        // therefore has to be measured with unspecified specs and laid out at its own measured
        // size before it can be drawn into a bitmap.
        View canvasView = inflater.inflate(R.layout.marker, null);
        ImageView deviceImage = (ImageView) canvasView.findViewById(R.id.image);
        ImageLoader.getInstance().loadImage(deviceImage, DeviceHelper.getDeviceImage(mDeviceId,
                DeviceHelper.ImageStyle.SMALL), DeviceHelper.getDefaultDeviceImage(mDeviceId), Constants.DeviceType.TYPE_SMALL);
        canvasView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        canvasView.layout(0, 0, canvasView.getMeasuredWidth(), canvasView.getMeasuredHeight());
        markerBitmap = ProfileHelper.createBitmapFromView(canvasView);
        // The returned view is a separate inflation of the screen layout; the marker view above is
        // used only for its bitmap.
        return inflater.inflate(R.layout.device_locate_map_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView leftButton = (ImageView) view.findViewById(R.id.left_button);
        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        addressView = (TextView) view.findViewById(R.id.address);
        timeView = (TextView) view.findViewById(R.id.time);
        titleView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.last_location));
        leftButton.setImageResource(R.drawable.back);
        rightButton.setText(R.string.help);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync(this) delivers the map to onMapReady. showLocation may arrive before or after
        // that, so the coordinates are cached in fields.
        mapFragment.getMapAsync(this);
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
    public void setPresenter(LocateMapContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAddress(String address) {
        addressView.setText(address);
    }

    @Override
    public void showLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Without a map yet, the cached coordinates are drawn later by onMapReady.
        if (googleMap != null) {
            showLastLocationOnMap();
        }
    }

    @Override
    public void showLastConnected(long timeStamp) {
        // The stamp is shown relative to the current time rather than as a clock time.
        timeView.setText(DateUtils.getRelativeTimeSpanString(timeStamp));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button:
                new AlertDialogFragment.Builder(R.layout.device_locate_help_dialog_fragment)
                        .addButton(R.id.ok)
                        .show(getChildFragmentManager(), "deviceLocateHelp");
                break;
            case R.id.left_button:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    private void showLastLocationOnMap() {
        LatLng markerPosition = new LatLng(latitude, longitude);
        // The camera jumps straight to the marker at zoom 13 and then animates in to zoom 18.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 13));
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));
        // Clearing before adding means repeated calls leave only one marker on the map.
        this.googleMap.clear();
        this.googleMap.addMarker(new MarkerOptions().title("Last connected location").icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).position(markerPosition));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Zoom buttons are turned off before deciding whether a location has already arrived.
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        // A zero in either coordinate counts as no location yet, since both fields start at 0. In
        // that case, a later call to showLocation draws the marker.
        if (latitude != 0 && longitude != 0) {
            showLastLocationOnMap();
        }
    }
}
