package com.solrerio;

import android.support.v4.app.Fragment;

import com.katespade.connected.R;

/**
 * The shared error dialogs, each shown in the calling fragment's child fragment manager so that
 * its button reaches the fragment's onDialogFragmentResult under the tag given here.
 */
public final class BluetoothDialogs {
    public static final String TAG_BLUETOOTH_CLOSED = "ERROR_BLUETOOTH_CLOSED";
    public static final String TAG_SET_MAPPINGS = "ERROR_SET_MAPPINGS";
    public static final String TAG_GENERAL_ERROR = "ERROR_GENERAL";
    public static final String TAG_SERVER_ERROR = "ERROR_SERVER";
    public static final String TAG_CONNECTION_ERROR = "ERROR_CONNECTION";
    public static final String TAG_NO_NETWORK = "ERROR_NO_NETWORK";

    private BluetoothDialogs() {
    }

    /**
     * Bluetooth is off: bt_ok asks to turn it on, bt_settings opens the settings, iv_close closes.
     */
    public static void showBluetoothClosedDialog(Fragment fragment) {
        new AlertDialogFragment.Builder(R.layout.fragment_error_bluetooth_closed)
                .addButton(R.id.bt_ok)
                .addButton(R.id.bt_settings)
                .addButton(R.id.iv_close)
                .show(fragment.getChildFragmentManager(), TAG_BLUETOOTH_CLOSED);
    }

    /**
     * The mappings could not be written to the device: bt_continue offers help, iv_close closes.
     */
    public static void showSetMappingsErrorDialog(Fragment fragment) {
        new AlertDialogFragment.Builder(R.layout.fragment_error_set_mapping)
                .addButton(R.id.bt_continue)
                .addButton(R.id.iv_close)
                .show(fragment.getChildFragmentManager(), TAG_SET_MAPPINGS);
    }

    public static void showGeneralErrorDialog(Fragment fragment) {
        showErrorDialog(fragment, R.string.error_general_dialog_title, R.string.error_general_dialog_message, TAG_GENERAL_ERROR);
    }

    public static void showServerErrorDialog(Fragment fragment) {
        showErrorDialog(fragment, R.string.error_server_dialog_title, R.string.error_server_dialog_message, TAG_SERVER_ERROR);
    }

    public static void showConnectionErrorDialog(Fragment fragment) {
        showErrorDialog(fragment, R.string.error_connection_dialog_title, R.string.error_connection_dialog_message, TAG_CONNECTION_ERROR);
    }

    public static void showNoNetworkError(Fragment fragment) {
        showErrorDialog(fragment, R.string.error_no_network_dialog_title, R.string.error_no_network_dialog_message, TAG_NO_NETWORK);
    }

    private static void showErrorDialog(Fragment fragment, int title, int message, String tag) {
        new AlertDialogFragment.Builder(R.layout.error_general_dialog_fragment)
                .setText(R.id.tv_title, fragment.getString(title))
                .setText(R.id.tv_description, fragment.getString(message))
                .addButton(R.id.ok)
                .show(fragment.getChildFragmentManager(), tag);
    }
}
