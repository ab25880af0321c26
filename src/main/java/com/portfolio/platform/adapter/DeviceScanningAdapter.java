/*
 * Adapts a list of scanned devices for a ListView, one row per device. addDevice appends a device
 * and refreshes the list. getView fills each row with a display name, looked up by serial with the
 * scan name as fallback, and the serial itself.
 */
package com.portfolio.platform.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.List;

/**
 * The devices found by a scan, one row each with the device's name and serial. The list passed in
 * is the one shown and added to.
 */
public class DeviceScanningAdapter extends BaseAdapter {
    /**
     * This is the caller's list, not a copy. Changes the caller makes outside addDevice appear
     * only after notifyDataSetChanged is called.
     */
    private final List<ShineDevice> devices;

    public DeviceScanningAdapter(List<ShineDevice> devices) {
        this.devices = devices;
    }

    public void addDevice(ShineDevice device) {
        // There is no duplicate check, so adding the same device twice shows two rows.
        devices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_scanning, parent, false);
        }
        ShineDevice device = devices.get(position);
        // The name DeviceHelper gives for the serial takes priority. When it is null or empty, the
        // name reported by the scan is shown.
        String name = DeviceHelper.getDeviceName(device.getSerial());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(TextUtils.isEmpty(name) ? device.getName() : name);
        ((TextView) convertView.findViewById(R.id.tv_device_serial)).setText(device.getSerial());
        return convertView;
    }
}
