/*
 * Binds the row's views once and listens for touches on the item container. deviceData is a public
 * field that binding code must set, because touches do nothing while it is null. Lifting a finger
 * opens the detail screen with the device's serial.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.activity.DeviceDetailScreenActivity;
import com.portfolio.platform.model.MyDeviceData;

/**
 * Row holder of the My Devices list. Lifting a finger on the row opens the device's detail screen.
 */
public class BaseDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    protected Activity activity;
    public TextView statusTextView;
    public TextView deviceNameTextView;
    public ImageView ivDeviceImage;
    public View itemContainer;
    public MyDeviceData deviceData;

    public BaseDeviceViewHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        statusTextView = (TextView) view.findViewById(R.id.tv_device_status);
        deviceNameTextView = (TextView) view.findViewById(R.id.tv_device_name);
        ivDeviceImage = (ImageView) view.findViewById(R.id.iv_device_image);
        itemContainer = view.findViewById(R.id.rl_item_container);
        itemContainer.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP with data present opens the screen. Other touches return false, so the
        // view's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP && deviceData != null) {
            Intent intent = new Intent(activity, DeviceDetailScreenActivity.class);
            // Stored under the same key that BaseDeviceDetailActivity reads its serial from in
            // onCreate.
            intent.putExtra(BaseDeviceDetailActivity.EXTRA_SERIAL, deviceData.getSerialNumber());
            activity.startActivity(intent);
            // Returning true consumes the up event.
            return true;
        }
        return false;
    }
}
