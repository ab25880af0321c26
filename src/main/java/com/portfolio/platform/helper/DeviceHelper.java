package com.portfolio.platform.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DeviceResourceStyleCode;
import com.portfolio.platform.enums.HybridResourceStyleCode;
import com.portfolio.platform.enums.SlimResourceStyleCode;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app knows about devices: the user's devices (kept in the preferences), and from a
 * serial number its family, name, pictures and features. SAM and SAM slim are watches, RMM and Q
 * motion trackers.
 */
public class DeviceHelper {
    private static final String KEY_DEVICE_LIST = "KEY_DEVICE_LIST";
    private static final String KEY_SELECTED_DEVICE_IS_WATCH = "KEY_SELECTED_DEVICE_IS_WATCH";
    private static final int SERIAL_PREFIX_LENGTH = 4;
    /** Received signal strength at one metre, and the path-loss exponent of open air. */
    private static final int RSSI_AT_ONE_METRE = -59;
    private static final float PATH_LOSS_EXPONENT = 2f;

    private static DeviceHelper instance;

    public enum ImageStyle {
        SMALL,
        NORMAL,
        LARGE
    }

    public static synchronized DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * The user's devices.
     */
    public List<DeviceModel> getDeviceList() {
        String json = getPreferences().getString(KEY_DEVICE_LIST, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<DeviceModel>>() {
        }.getType());
    }

    public void setDeviceList(List<DeviceModel> devices) {
        getPreferences().edit().putString(KEY_DEVICE_LIST, new Gson().toJson(devices)).apply();
    }

    public List<String> getDeviceSerials() {
        List<String> serials = new ArrayList<>();
        for (DeviceModel device : getDeviceList()) {
            serials.add(device.getDeviceId());
        }
        return serials;
    }

    /**
     * One row per device of the user, with its connection state; the battery level is 0 until the
     * device reports it.
     */
    public List<MyDeviceData> getMyDeviceDataList() {
        List<MyDeviceData> rows = new ArrayList<>();
        for (String serial : getDeviceSerials()) {
            rows.add(new MyDeviceData(serial, isDeviceConnected(serial), 0));
        }
        return rows;
    }

    public void clearDeviceCache() {
        getPreferences().edit().remove(KEY_DEVICE_LIST).apply();
    }

    /**
     * The profiles of the devices paired with this phone.
     */
    public List<MisfitDeviceProfile> getAllDeviceProfiles() {
        return ButtonService.getPairedDevices(PortfolioApp.getInstance());
    }

    /**
     * The serials of the devices paired with this phone.
     */
    public List<String> getPairedDevices() {
        List<String> serials = new ArrayList<>();
        for (MisfitDeviceProfile profile : getAllDeviceProfiles()) {
            serials.add(profile.getDeviceSerial());
        }
        return serials;
    }

    public boolean isDeviceConnected(String serial) {
        return ButtonService.isConnected(PortfolioApp.getInstance(), serial);
    }

    /**
     * Whether the firmware version is the latest one for the device model.
     */
    public boolean isLatestFirmware(String deviceModel, String firmwareVersion) {
        String latestFirmware = ButtonService.getLatestFirmware(PortfolioApp.getInstance(), deviceModel);
        return latestFirmware == null || latestFirmware.equals(firmwareVersion);
    }

    /**
     * Whether the serial is well formed: ten letters and digits.
     */
    public boolean isValidSerial(String serial) {
        return serial != null && serial.matches("[A-Za-z0-9]{10}");
    }

    public boolean isSupportedSerial(String serial) {
        return getDeviceFamily(serial) != MFDeviceFamily.UNKNOWN;
    }

    public static MFDeviceFamily getDeviceFamily(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial);
    }

    public static boolean isWatch(String serial) {
        MFDeviceFamily family = getDeviceFamily(serial);
        return family == MFDeviceFamily.DEVICE_FAMILY_SAM || family == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
    }

    public static boolean isWatchSerial(String serial) {
        return isWatch(serial);
    }

    public static boolean isTrackerSerial(String serial) {
        MFDeviceFamily family = getDeviceFamily(serial);
        return family == MFDeviceFamily.DEVICE_FAMILY_RMM || family == MFDeviceFamily.DEVICE_FAMILY_Q_MOTION;
    }

    public static boolean isSupportedDevice(String serial) {
        return getInstance().isSupportedSerial(serial);
    }

    /**
     * Whether the serial is of the kind (watch or tracker) the user picked to pair; any supported
     * serial when nothing was picked.
     */
    public static boolean isSelectedDevice(String serial) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(KEY_SELECTED_DEVICE_IS_WATCH)) {
            return isSupportedDevice(serial);
        }
        return preferences.getBoolean(KEY_SELECTED_DEVICE_IS_WATCH, true) ? isWatchSerial(serial) : isTrackerSerial(serial);
    }

    /**
     * Remembers the kind of device the user picked to pair.
     */
    public static void setSelectedDeviceIsWatch(boolean isWatch) {
        getPreferences().edit().putBoolean(KEY_SELECTED_DEVICE_IS_WATCH, isWatch).apply();
    }

    public static void clearSelectedDevice() {
        getPreferences().edit().remove(KEY_SELECTED_DEVICE_IS_WATCH).apply();
    }

    /**
     * Colour notifications are for RMM trackers.
     */
    public static boolean isColorNotificationSupported(String serial) {
        return getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_RMM;
    }

    /**
     * Watches point their hands at the hour given to a notification.
     */
    public static boolean isSupportedHourNotification(String serial) {
        return isWatch(serial);
    }

    public static String getSerialPrefix(String serial) {
        if (serial == null) {
            return "";
        }
        return serial.length() > SERIAL_PREFIX_LENGTH ? serial.substring(0, SERIAL_PREFIX_LENGTH) : serial;
    }

    /**
     * The key that device pictures of the serial's kind are cached under.
     */
    public static String getImageKey(String serial) {
        return "device_" + getSerialPrefix(serial).toLowerCase();
    }

    /**
     * The model name, such as "hybrid smartwatch"; "" for an unknown serial.
     */
    public static String getDeviceName(String serial) {
        switch (getDeviceFamily(serial)) {
            case DEVICE_FAMILY_SAM:
                return HybridResourceStyleCode.fromType(getSerialPrefix(serial)).getDeviceName();
            case DEVICE_FAMILY_SAM_SLIM:
                return SlimResourceStyleCode.fromType(getSerialPrefix(serial)).getDeviceName();
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                return DeviceResourceStyleCode.fromType(getSerialPrefix(serial)).getDeviceName();
            default:
                return "";
        }
    }

    /**
     * The model name for titles, or the serial when the model is unknown.
     */
    public static String getDeviceDisplayName(String serial) {
        String name = getDeviceName(serial);
        return TextUtils.isEmpty(name) ? serial : name;
    }

    /**
     * "watch" or "tracker".
     */
    public static String getDeviceFamilyName(String serial) {
        return PortfolioApp.getInstance().getString(isWatch(serial) ? R.string.device_family_watch : R.string.device_family_tracker);
    }

    /**
     * The picture of the serial's model in the style, or the default picture of its kind.
     */
    public static int getDeviceImageResId(String serial, ImageStyle style) {
        switch (getDeviceFamily(serial)) {
            case DEVICE_FAMILY_SAM: {
                HybridResourceStyleCode code = HybridResourceStyleCode.fromType(getSerialPrefix(serial));
                return pick(style, code.getResDeviceIdSmall(), code.getResDeviceIdNormal(), code.getResDeviceIdLarge());
            }
            case DEVICE_FAMILY_SAM_SLIM: {
                SlimResourceStyleCode code = SlimResourceStyleCode.fromType(getSerialPrefix(serial));
                return pick(style, code.getResDeviceIdSmall(), code.getResDeviceIdNormal(), code.getResDeviceIdLarge());
            }
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION: {
                DeviceResourceStyleCode code = DeviceResourceStyleCode.fromType(getSerialPrefix(serial));
                return pick(style, code.getResDeviceIdSmall(), code.getResDeviceIdNormal(), code.getResDeviceIdLarge());
            }
            default:
                return getDefaultDeviceImage(serial);
        }
    }

    /**
     * The address of the serial's picture, for ImageLoader.
     */
    public static String getDeviceImage(String serial, ImageStyle style) {
        Context context = PortfolioApp.getInstance();
        int resId = getDeviceImageResId(serial, style);
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + context.getResources().getResourceTypeName(resId) + "/" + context.getResources().getResourceEntryName(resId);
    }

    /**
     * The generic picture of a watch or a tracker.
     */
    public static int getDefaultDeviceImage(String serial) {
        return isTrackerSerial(serial) ? R.drawable.tracker_image : R.drawable.sam_image;
    }

    /**
     * The features a device family has fixed on its buttons or taps: a watch's bottom button
     * toggles, a tracker's double tap shows the day's steps.
     */
    public static List<PusherConfiguration> getDefaultConfigurations(MFDeviceFamily deviceFamily) {
        List<PusherConfiguration> configurations = new ArrayList<>();
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM || deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            configurations.add(new PusherConfiguration(PusherConfiguration.Pusher.BOTTOM_PUSHER, FeatureLink.TOGGLE));
        } else if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM) {
            configurations.add(new PusherConfiguration(PusherConfiguration.Pusher.DOUBLE_TAP, FeatureLink.ACTIVITY));
        }
        return configurations;
    }

    public static int getConnectionStatusStringId(boolean connected) {
        return connected ? R.string.connected : R.string.disconnected;
    }

    public static int getConnectionStatusColor(Context context, boolean connected) {
        return ContextCompat.getColor(context, connected ? R.color.device_status_connected : R.color.device_status_disconnected);
    }

    /**
     * Metres from the received signal strength, by the log-distance path-loss model; 0 when there
     * is no reading.
     */
    public static float rssiToDistance(int rssi) {
        if (rssi == 0) {
            return 0f;
        }
        return (float) Math.pow(10d, (RSSI_AT_ONE_METRE - rssi) / (10d * PATH_LOSS_EXPONENT));
    }

    private static int pick(ImageStyle style, int small, int normal, int large) {
        switch (style) {
            case SMALL:
                return small;
            case NORMAL:
                return normal;
            default:
                return large;
        }
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(PortfolioApp.getInstance());
    }
}
