/*
 * Holds the device rows for a RecyclerView. It keeps them in the natural order of MyDeviceData
 * with the active device swapped to the front, and offers lookups by serial. Row binding is left
 * to subclasses through onBindDevice, which gets the holder and the row position.
 */
package com.solrerio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.MyDeviceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyDevicesAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final String TAG = MyDevicesAdapter.class.getName();
    protected Activity activity = null;
    protected List<MyDeviceData> devices = new ArrayList<>();

    public MyDevicesAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends, so repeated calls can add the same device twice. The merged list is then sorted and
     * the active device moved first, before every row is redrawn.
     */
    public void addDevices(List<MyDeviceData> devices) {
        this.devices.addAll(devices);
        Collections.sort(this.devices);
        if (this.devices != null && this.devices.size() > 0) {
            moveActiveDeviceFirst();
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts the rows by serial and puts the active device first, the order addDevices builds.
     */
    public void sortDevices() {
        Collections.sort(this.devices);
        moveActiveDeviceFirst();
    }

    /**
     * Swaps the active device into slot 0, and the former first device takes its old slot. With no
     * match, activeIndex stays 0 and the swap changes nothing. An exception thrown during the search
     * leaves the order unchanged, because the swap comes after it.
     */
    public void moveActiveDeviceFirst() {
        // Example: [A, B, C] with C active becomes [C, B, A], so the rows after the first no
        // longer follow the sort order.
        int activeIndex = 0;
        try {
            int i = 0;
            while (i < this.devices.size()) {
                if (this.devices.get(i).getSerialNumber().equals(PortfolioApp.getInstance().getActiveDeviceSerial())) {
                    activeIndex = i;
                    break;
                }
                i++;
            }
            MFLogger.d(TAG, "device: " + activeIndex);
            // On an empty list this get throws, and the catch below leaves the list empty.
            MyDeviceData currentDevice = this.devices.get(activeIndex);
            MyDeviceData firstDevice = this.devices.get(0);
            this.devices.set(0, currentDevice);
            this.devices.set(activeIndex, firstDevice);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the live list, so changes made through it skip both sorting and notification.
     */
    public List<MyDeviceData> getDevices() {
        return this.devices;
    }

    /**
     * Returns the first record whose serial matches, or null when none does.
     */
    public MyDeviceData findDeviceBySerial(String serial) {
        for (MyDeviceData record : this.devices) {
            if (record.getSerialNumber().equals(serial)) {
                return record;
            }
        }
        return null;
    }

    public int indexOfDeviceSerial(String serial) {
        int count = this.devices.size();
        for (int i = 0; i < count; i++) {
            if (this.devices.get(i).getSerialNumber().equals(serial)) {
                return i;
            }
        }
        return 0;
    }

    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_device, parent, false);
        onViewHolderCreated(null);
        return null;
    }

    protected void onViewHolderCreated(T holder) {
    }

    /**
     * Passes the same position to onBindDevice; the list index and the adapter position line up
     * one to one.
     */
    public void onBindViewHolder(T holder, int position) {
        if (this.devices != null) {
            this.devices.get(position).isConnected();
            onBindDevice(holder, position);
        }
    }

    protected void onBindDevice(T holder, int position) {
    }

    public int getItemCount() {
        return this.devices.size();
    }
}
