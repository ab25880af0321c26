// Stand-in for the maker's button service: the in-app watch/tracker stand-in the screens bind to. It invents no data.
package com.misfit.frameworks.buttonservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.enums.ConnectionStateChange;
import com.misfit.frameworks.buttonservice.enums.ServiceActionResult;
import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The watch or tracker stand-in. A test or try says which devices are in range; the app finds,
 * connects, reads and writes only those. Its state lives as long as the application instance.
 * Serials are matched ignoring case.
 * <p>
 * Test or try side (static, any context of the app):
 * <ul>
 * <li>{@code putInRange(ctx, serial, macAddress, name, model, firmwareVersion, rssi, battery)}: the
 * device is in range (called again: its values change). A running scan reports it; a paired
 * device reconnects.</li>
 * <li>{@code leaveRange(ctx, serial)}: out of range; a paired device disconnects.</li>
 * <li>{@code setLatestFirmware(ctx, model, version)}: the newest firmware of a model (none set: every
 * version is the latest).</li>
 * <li>{@code queueSyncData(ctx, serial, items...)}: activity samples or sleep sessions, of the app's
 * own types, that the next sync of the device hands over.</li>
 * <li>{@code deviceReadSetting(ctx, serial, kind)}: what the app wrote (below).</li>
 * </ul>
 * A test answers the app's binds with a running stand-in through the test helper
 * {@code DeviceTestHost.bind()} (src/test/java, this package).
 * <p>
 * App side, on the bound service ({@code BaseActivity.buttonService},
 * {@code PortfolioApp.getDeviceService()}): {@code deviceStartScan()}, {@code deviceStopScan()},
 * {@code deviceConnectLinkProfile(serial, mac, bondNow)} (pairs a device in range),
 * {@code deviceGetBatteryLevel(serial)}, {@code deviceGetRssi(serial)} (0: no reading).
 * <p>
 * App side, static: {@code deviceWriteSetting(ctx, serial, kind, value)} keeps the value while the
 * device is in range and answers whether it did; {@code deviceReadSetting} answers the kept value,
 * null when the device is out of range or nothing was written; {@code deviceSync(ctx, serial)}
 * hands over and forgets the queued items (null when out of range);
 * {@code deviceUpdateFirmware(ctx, serial)}; {@code getLatestFirmware(ctx, model)};
 * {@code getPairedDevices(ctx)}; {@code isInRange(ctx, serial)}; {@code isConnected(ctx, serial)} (paired
 * and in range). Kinds:
 * {@link #SETTING_MAPPINGS} ({@code List<Mapping>}), {@link #SETTING_ALARMS} ({@code List<Alarm>}),
 * {@link #SETTING_COUNTDOWN} ({@code long[]{start, end}}, null: none), {@link #SETTING_LINK},
 * {@link #SETTING_LOCATE}, {@link #SETTING_NOTIFICATIONS} (the writing area's own types).
 * <p>
 * Broadcasts, global, action = package name + constant, extra {@link #EXTRA_SERIAL} always:
 * {@link #ACTION_SCAN_DEVICE_FOUND} (mac, name, rssi) for each device in range while a scan runs;
 * {@link #ACTION_CONNECTION_STATE_CHANGE} ({@link #EXTRA_CONNECTION_STATE}, model, firmware) when a
 * paired device connects or leaves; {@link #ACTION_SERVICE_BLE_RESPONSE} ({@link #SERVICE_BLE_PHASE},
 * {@link #SERVICE_ACTION_RESULT}, battery) answers GET_BATTERY_LEVEL, and LINK with UNALLOWED_ACTION
 * when a connect finds no device. They arrive once the main looper runs (tests:
 * ShadowLooper.idleMainLooper()); the app's DeviceEventReceiver posts them on the bus as
 * MisfitDeviceFoundEvent, ConnectedDeviceEvent and ConnectionStateChangedEvent,
 * ConnectDeviceFailEvent and BatteryUpdatedEvent.
 */
public class ButtonService extends Service {

    /** Broadcast action, sent with the package name in front: a device connected or disconnected. */
    public static final String ACTION_CONNECTION_STATE_CHANGE = ".buttonservice.ACTION_CONNECTION_STATE_CHANGE";
    /** Broadcast action, sent with the package name in front: the answer to a device request. */
    public static final String ACTION_SERVICE_BLE_RESPONSE = ".buttonservice.ACTION_SERVICE_BLE_RESPONSE";
    /** Broadcast action, sent with the package name in front: a scan found a device. */
    public static final String ACTION_SCAN_DEVICE_FOUND = ".buttonservice.ACTION_SCAN_DEVICE_FOUND";
    /** Extra of the answer: the CommunicateMode ordinal of the request. */
    public static final String SERVICE_BLE_PHASE = "SERVICE_BLE_PHASE";
    /** Extra of the answer: the ServiceActionResult ordinal. */
    public static final String SERVICE_ACTION_RESULT = "SERVICE_ACTION_RESULT";
    public static final String EXTRA_SERIAL = "serial_number";
    /** Extra of the connection broadcast: the ConnectionStateChange ordinal. */
    public static final String EXTRA_CONNECTION_STATE = "com.misfit.fw.connectionstate";
    public static final String EXTRA_BATTERY = "battery";
    public static final String EXTRA_RSSI = "rssi";
    public static final String EXTRA_MAC_ADDRESS = "mac_address";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MODEL = "model";
    public static final String EXTRA_FIRMWARE_VERSION = "firmware_version";

    public static final String SETTING_MAPPINGS = "mappings";
    public static final String SETTING_ALARMS = "alarms";
    public static final String SETTING_COUNTDOWN = "countdown";
    public static final String SETTING_LINK = "link";
    public static final String SETTING_LOCATE = "locate";
    public static final String SETTING_NOTIFICATIONS = "notifications";

    private static class Device {
        String serial;
        String macAddress;
        String name;
        String model;
        String firmwareVersion;
        int rssi;
        int battery;
        boolean inRange;
        final Map<String, Object> settings = new HashMap<>();
        final List<Object> syncQueue = new ArrayList<>();
    }

    private static Context stateOwner;
    private static Map<String, Device> devices;
    private static Set<String> pairedSerials;
    private static Map<String, String> latestFirmwares;
    private static boolean scanning;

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

    /**
     * The state of this application instance; a new one starts with no device.
     */
    private static void useStateOf(Context context) {
        Context application = context.getApplicationContext();
        if (stateOwner != application) {
            stateOwner = application;
            devices = new LinkedHashMap<>();
            pairedSerials = new LinkedHashSet<>();
            latestFirmwares = new HashMap<>();
            scanning = false;
        }
    }

    private static Device find(Context context, String serial, boolean inRangeOnly) {
        useStateOf(context);
        Device device = serial == null ? null : devices.get(serial.toUpperCase());
        return device == null || (inRangeOnly && !device.inRange) ? null : device;
    }

    private static Intent broadcast(String action, Device device) {
        Intent intent = new Intent(stateOwner.getPackageName() + action);
        intent.putExtra(EXTRA_SERIAL, device.serial);
        return intent;
    }

    private static void sendFound(Device device) {
        stateOwner.sendBroadcast(broadcast(ACTION_SCAN_DEVICE_FOUND, device)
                .putExtra(EXTRA_MAC_ADDRESS, device.macAddress)
                .putExtra(EXTRA_NAME, device.name)
                .putExtra(EXTRA_RSSI, device.rssi));
    }

    private static void sendConnectionState(Device device, ConnectionStateChange state) {
        stateOwner.sendBroadcast(broadcast(ACTION_CONNECTION_STATE_CHANGE, device)
                .putExtra(EXTRA_CONNECTION_STATE, state.ordinal())
                .putExtra(EXTRA_MODEL, device.model)
                .putExtra(EXTRA_FIRMWARE_VERSION, device.firmwareVersion));
    }

    private static void sendResponse(Device device, CommunicateMode phase, ServiceActionResult result) {
        stateOwner.sendBroadcast(broadcast(ACTION_SERVICE_BLE_RESPONSE, device)
                .putExtra(SERVICE_BLE_PHASE, phase.ordinal())
                .putExtra(SERVICE_ACTION_RESULT, result.ordinal())
                .putExtra(EXTRA_BATTERY, device.battery));
    }

    // Test or try side.

    public static synchronized void putInRange(Context context, String serial, String macAddress, String name, String model,
                                               String firmwareVersion, int rssi, int battery) {
        Device device = find(context, serial, false);
        if (device == null) {
            device = new Device();
            devices.put(serial.toUpperCase(), device);
        }
        boolean cameBack = !device.inRange;
        device.serial = serial;
        device.macAddress = macAddress;
        device.name = name;
        device.model = model;
        device.firmwareVersion = firmwareVersion;
        device.rssi = rssi;
        device.battery = battery;
        device.inRange = true;
        if (scanning) {
            sendFound(device);
        }
        if (cameBack && pairedSerials.contains(serial.toUpperCase())) {
            sendConnectionState(device, ConnectionStateChange.GATT_ON);
        }
    }

    public static synchronized void leaveRange(Context context, String serial) {
        Device device = find(context, serial, true);
        if (device != null) {
            device.inRange = false;
            if (pairedSerials.contains(serial.toUpperCase())) {
                sendConnectionState(device, ConnectionStateChange.GATT_OFF);
            }
        }
    }

    public static synchronized void setLatestFirmware(Context context, String model, String version) {
        useStateOf(context);
        latestFirmwares.put(model, version);
    }

    /**
     * The items stay on the device, in range or not, until a sync hands them over.
     */
    public static synchronized void queueSyncData(Context context, String serial, Object... items) {
        Device device = find(context, serial, false);
        if (device == null) {
            throw new IllegalStateException("No device " + serial + " was put in range");
        }
        for (Object item : items) {
            device.syncQueue.add(item);
        }
    }

    // App side, on the bound service.

    public void deviceStartScan() {
        synchronized (ButtonService.class) {
            useStateOf(this);
            scanning = true;
            for (Device device : devices.values()) {
                if (device.inRange) {
                    sendFound(device);
                }
            }
        }
    }

    public void deviceStopScan() {
        synchronized (ButtonService.class) {
            useStateOf(this);
            scanning = false;
        }
    }

    /**
     * Pairs and connects the device if it is in range; else answers LINK with UNALLOWED_ACTION.
     */
    public void deviceConnectLinkProfile(String serial, String macAddress, boolean bondNow) throws RemoteException {
        synchronized (ButtonService.class) {
            Device device = find(this, serial, true);
            if (device == null) {
                Device missing = new Device();
                missing.serial = serial;
                sendResponse(missing, CommunicateMode.LINK, ServiceActionResult.UNALLOWED_ACTION);
                return;
            }
            pairedSerials.add(serial.toUpperCase());
            sendConnectionState(device, ConnectionStateChange.GATT_ON);
        }
    }

    public void deviceGetBatteryLevel(String serial) {
        synchronized (ButtonService.class) {
            Device device = find(this, serial, true);
            if (device == null) {
                device = new Device();
                device.serial = serial;
                sendResponse(device, CommunicateMode.GET_BATTERY_LEVEL, ServiceActionResult.UNALLOWED_ACTION);
            } else {
                sendResponse(device, CommunicateMode.GET_BATTERY_LEVEL, ServiceActionResult.SUCCEEDED);
            }
        }
    }

    /**
     * The device's signal strength in dBm, 0 when it is out of range.
     */
    public int deviceGetRssi(String serial) {
        synchronized (ButtonService.class) {
            Device device = find(this, serial, true);
            return device == null ? 0 : device.rssi;
        }
    }

    // App side, static.

    public static synchronized boolean deviceWriteSetting(Context context, String serial, String kind, Object value) {
        Device device = find(context, serial, true);
        if (device == null) {
            return false;
        }
        device.settings.put(kind, value instanceof List ? new ArrayList<>((List<?>) value) : value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T deviceReadSetting(Context context, String serial, String kind) {
        Device device = find(context, serial, true);
        if (device == null) {
            return null;
        }
        Object value = device.settings.get(kind);
        return (T) (value instanceof List ? new ArrayList<>((List<?>) value) : value);
    }

    public static synchronized List<Object> deviceSync(Context context, String serial) {
        Device device = find(context, serial, true);
        if (device == null) {
            return null;
        }
        List<Object> items = new ArrayList<>(device.syncQueue);
        device.syncQueue.clear();
        return items;
    }

    /**
     * Gives the device in range the latest firmware of its model; false when it is out of range.
     */
    public static synchronized boolean deviceUpdateFirmware(Context context, String serial) {
        Device device = find(context, serial, true);
        if (device == null) {
            return false;
        }
        String latest = latestFirmwares.get(device.model);
        if (latest != null) {
            device.firmwareVersion = latest;
        }
        return true;
    }

    /**
     * Null when no newer firmware of the model is known.
     */
    public static synchronized String getLatestFirmware(Context context, String model) {
        useStateOf(context);
        return latestFirmwares.get(model);
    }

    /**
     * The devices paired with this phone, in range or not.
     */
    public static synchronized List<MisfitDeviceProfile> getPairedDevices(Context context) {
        useStateOf(context);
        List<MisfitDeviceProfile> profiles = new ArrayList<>();
        for (String serial : pairedSerials) {
            Device device = devices.get(serial);
            profiles.add(new MisfitDeviceProfile(device.serial, device.model, device.firmwareVersion));
        }
        return profiles;
    }

    public static synchronized boolean isInRange(Context context, String serial) {
        return find(context, serial, true) != null;
    }

    public static synchronized boolean isConnected(Context context, String serial) {
        return isInRange(context, serial) && pairedSerials.contains(serial.toUpperCase());
    }
}
