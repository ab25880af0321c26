// Stand-in for the maker's button service: the in-app device service the screens bind to (the watch or tracker stand-in).
package com.misfit.frameworks.buttonservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public class ButtonService extends Service {

    /** Broadcast action, sent with the package name in front: a device connected or disconnected. */
    public static final String ACTION_CONNECTION_STATE_CHANGE = ".buttonservice.ACTION_CONNECTION_STATE_CHANGE";
    /** Broadcast action, sent with the package name in front: the answer to a device request. */
    public static final String ACTION_SERVICE_BLE_RESPONSE = ".buttonservice.ACTION_SERVICE_BLE_RESPONSE";
    /** Extra of the answer: the CommunicateMode ordinal of the request. */
    public static final String SERVICE_BLE_PHASE = "SERVICE_BLE_PHASE";
    /** Extra of the answer: the ServiceActionResult ordinal. */
    public static final String SERVICE_ACTION_RESULT = "SERVICE_ACTION_RESULT";

    private final IBinder binder = new LocalBinder();

    /**
     * What a bind hands back: the service itself, the object the screens call.
     */
    public class LocalBinder extends Binder {
        public ButtonService getService() {
            return ButtonService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void deviceStartScan() {
        // TODO(pairing): report each device in range as found until the scan stops.
    }

    public void deviceStopScan() {
        // TODO(pairing): stop reporting found devices.
    }

    public void deviceConnectLinkProfile(String serial, String macAddress, boolean bondNow) throws RemoteException {
        // TODO(pairing): connect a device in range (connected event + GATT_ON broadcast), else a connect failure.
    }

    public void deviceGetBatteryLevel(String serial) {
        // TODO(pairing): answer with the device's battery in an ACTION_SERVICE_BLE_RESPONSE broadcast.
    }

    public void deviceGetRssi(String serial) {
        // TODO(pairing): read the device's signal strength.
    }
}
