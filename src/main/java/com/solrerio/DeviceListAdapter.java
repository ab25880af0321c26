/*
 * Binds each entry of the inherited devices list into a device row. After the base class's own
 * binding, each row gets connection text and color, a device image loaded from a URL built from
 * the serial number, the device name, and a green or red status dot. A disconnected device is
 * drawn at 30% opacity. The connect view and battery indicator show only on the row for the active
 * device serial. For connected devices, an RSSI request is sent to the device service. The path
 * runs from onBindDevice to bindViewHolder; the holder, position, device and connected state of
 * the latest bind are kept in fields and overwritten on every bind.
 */
package com.solrerio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.view.BatteryIndicatorAsset;
import com.portfolio.platform.view.KateSpadeConnectView;

import java.util.concurrent.TimeUnit;

public class DeviceListAdapter extends MyDevicesAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = DeviceListAdapter.class.getName();
    /**
     * These fields describe only the most recently bound row; each bind replaces them.
     */
    private DeviceViewHolder boundHolder;
    private boolean connected;
    private MyDeviceData device;
    private int position;

    public class DeviceViewHolder extends BaseDeviceViewHolder implements View.OnTouchListener {
        private KateSpadeConnectView connectView;
        private BatteryIndicatorAsset batteryIndicator;
        private View circleStatusView;

        public DeviceViewHolder(View view, Activity activity) {
            super(view, activity);
            this.connectView = (KateSpadeConnectView) view.findViewById(R.id.connectView);
            this.batteryIndicator = (BatteryIndicatorAsset) view.findViewById(R.id.bi_battery);
            this.circleStatusView = view.findViewById(R.id.v_circle_status);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return super.onTouch(v, event);
        }
    }

    private static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    @Override
    protected void onBindDevice(RecyclerView.ViewHolder holder, int position) {
        // bindViewHolder calls super.onBindDevice, which runs the base class's version, so this
        // override does not call itself again.
        bindViewHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public DeviceListAdapter(Activity activity) {
        super(activity);
    }

    protected void bindViewHolder(DeviceViewHolder holder, int position) {
        super.onBindDevice(holder, position);
        // When devices is null, the row keeps only what the base class bound.
        if (this.devices != null) {
            this.boundHolder = holder;
            this.position = position;
            this.device = this.devices.get(position);
            this.connected = this.device.isConnected();
            String serial;
            int resourceId;
            if (this.device.isConnected()) {
                // For a disconnected device, this text is set again below from
                // DeviceHelper.getConnectionStatusStringId.
                holder.statusTextView.setText(ResourceHelper.getString(this.activity, R.string.connected));
            } else {
                holder.statusTextView.setText(ResourceHelper.getString(this.activity, R.string.disconnected));
            }
            serial = this.device.getSerialNumber();
            // Both the image URL (small style) and the default image resource come from the serial
            // number, and both are passed to the image loader.
            String deviceImageUrl = DeviceHelper.getDeviceImage(serial, DeviceHelper.ImageStyle.SMALL);
            resourceId = DeviceHelper.getDefaultDeviceImage(serial);
            ImageLoader.getInstance().loadImage(holder.ivDeviceImage, deviceImageUrl, resourceId, Constants.DeviceType.TYPE_SMALL);
            holder.deviceNameTextView.setText(DeviceHelper.getDeviceName(serial));
            if (this.connected) {
                try {
                    // The RSSI request is only sent here; nothing in this method reads a result.
                    // Any exception is printed and binding carries on.
                    PortfolioApp.getDeviceService().deviceGetRssi(this.devices.get(position).getSerialNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.statusTextView.setText(ResourceHelper.getString(this.activity, DeviceHelper.getConnectionStatusStringId(this.connected)));
            }
            holder.statusTextView.setTextColor(DeviceHelper.getConnectionStatusColor(holder.statusTextView.getContext(), this.connected));
            if (this.connected) {
                holder.ivDeviceImage.setAlpha(1.0f);
            } else {
                holder.ivDeviceImage.setAlpha(0.3f);
            }
            // The connect view and battery indicator are shown only on the row whose serial
            // matches the app's active device.
            String curSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
            if (curSerial.equals(this.device.getSerialNumber())) {
                holder.connectView.setVisibility(View.VISIBLE);
                holder.batteryIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.connectView.setVisibility(View.GONE);
                holder.batteryIndicator.setVisibility(View.GONE);
            }
            // Battery level and connection state are set on every row, whether or not the
            // indicator is visible.
            holder.batteryIndicator.setBatteryPercentage(this.device.getBatteryPercentage());
            holder.batteryIndicator.setDeviceConnected(this.connected);
            // Connected rows are drawn fully opaque with a green dot. Disconnected rows drop to
            // 0.3 alpha, for both the image and the battery, with a red dot.
            if (this.connected) {
                holder.ivDeviceImage.setAlpha(1.0f);
                holder.batteryIndicator.setAlpha(1.0f);
                holder.circleStatusView.setBackgroundResource(R.drawable.circle_green_background);
            } else {
                holder.ivDeviceImage.setAlpha(0.3f);
                holder.batteryIndicator.setAlpha(0.3f);
                holder.circleStatusView.setBackgroundResource(R.drawable.circle_red_background);
            }
            // Links the holder to the device data bound into it.
            holder.deviceData = this.device;
            holder.itemContainer.setBackgroundResource(R.drawable.bg_item_device);
        }
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_device, parent, false), this.activity);
    }
}
