/*
 * The Builder collects ids and values, and show() packs them into the fragment's arguments under
 * the ARG_ keys before showing the dialog under a tag. Those arguments are the only state the
 * dialog reads: onCreateView inflates the layout from them, fills texts, starts image loads and
 * makes this fragment the click listener of each named button. onClick then reads the arguments
 * again for the extras and the switch ids, builds the result intent, closes the dialog and hands
 * the result to the listener it finds.
 */
package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.cloudimagelib.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog built from a layout: the Builder names the layout's buttons, switches, texts and
 * images. A button click closes the dialog and reports the button to the DialogListener: the
 * parent fragment if it is one, else the activity. The result intent holds the Bundle given to
 * show and, under EXTRA_SWITCH_RESULTS, a HashMap of each switch id to its checked state.
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * A reader gets the map back with getSerializableExtra, since putExtra stores the HashMap as a
     * Serializable.
     */
    public static final String EXTRA_SWITCH_RESULTS = "EXTRA_SWITCH_RESULTS";

    /**
     * Keys of the arguments Bundle; each ids list and its values list (text, image, device) are
     * parallel by index.
     */
    private static final String ARG_LAYOUT = "ARG_LAYOUT";
    private static final String ARG_BUTTON_IDS = "ARG_BUTTON_IDS";
    private static final String ARG_SWITCH_IDS = "ARG_SWITCH_IDS";
    private static final String ARG_TEXT_IDS = "ARG_TEXT_IDS";
    private static final String ARG_TEXTS = "ARG_TEXTS";
    private static final String ARG_IMAGE_IDS = "ARG_IMAGE_IDS";
    private static final String ARG_IMAGES = "ARG_IMAGES";
    private static final String ARG_DEVICE_IDS = "ARG_DEVICE_IDS";
    private static final String ARG_DEVICES = "ARG_DEVICES";
    private static final String ARG_EXTRAS = "ARG_EXTRAS";

    /**
     * Receives the button that closed a dialog.
     */
    public interface DialogListener {
        /**
         * tag is the one given to show, so a listener can tell several dialogs apart; buttonId is
         * the clicked view's id.
         */
        void onDialogFragmentResult(String tag, int buttonId, Intent data);
    }

    /**
     * Each setter grows an ids list and its values list together, so index i of one always pairs
     * with index i of the other; onCreateView relies on this.
     */
    public static class Builder {
        private final int layout;
        private final ArrayList<Integer> buttonIds = new ArrayList<>();
        private final ArrayList<Integer> switchIds = new ArrayList<>();
        private final ArrayList<Integer> textIds = new ArrayList<>();
        private final ArrayList<String> texts = new ArrayList<>();
        private final ArrayList<Integer> imageIds = new ArrayList<>();
        private final ArrayList<String> images = new ArrayList<>();
        private final ArrayList<Integer> deviceIds = new ArrayList<>();
        private final ArrayList<String> devices = new ArrayList<>();

        public Builder(int layout) {
            this.layout = layout;
        }

        /**
         * A click on this view closes the dialog and reports the view's id.
         */
        public Builder addButton(int id) {
            buttonIds.add(id);
            return this;
        }

        /**
         * This CompoundButton's checked state goes into the result.
         */
        public Builder addSwitch(int id) {
            switchIds.add(id);
            return this;
        }

        /**
         * Setting the same id twice keeps both entries; onCreateView applies them in order, so the
         * last text shows.
         */
        public Builder setText(int id, String text) {
            textIds.add(id);
            texts.add(text);
            return this;
        }

        /**
         * Shows the image at this address in the ImageView.
         */
        public Builder setImage(int id, String url) {
            imageIds.add(id);
            images.add(url);
            return this;
        }

        /**
         * Shows the image of the device with this serial in the ImageView.
         */
        public Builder setDevice(int id, String serial) {
            deviceIds.add(id);
            devices.add(serial);
            return this;
        }

        /**
         * With no extras, the result intent of onClick holds only the switch map.
         */
        public AlertDialogFragment show(FragmentManager fragmentManager, String tag) {
            return show(fragmentManager, tag, null);
        }

        public AlertDialogFragment show(FragmentManager fragmentManager, String tag, Bundle extras) {
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_LAYOUT, layout);
            arguments.putIntegerArrayList(ARG_BUTTON_IDS, buttonIds);
            arguments.putIntegerArrayList(ARG_SWITCH_IDS, switchIds);
            arguments.putIntegerArrayList(ARG_TEXT_IDS, textIds);
            arguments.putStringArrayList(ARG_TEXTS, texts);
            arguments.putIntegerArrayList(ARG_IMAGE_IDS, imageIds);
            arguments.putStringArrayList(ARG_IMAGES, images);
            arguments.putIntegerArrayList(ARG_DEVICE_IDS, deviceIds);
            arguments.putStringArrayList(ARG_DEVICES, devices);
            // A null extras Bundle is stored as is; onClick checks for it before copying.
            arguments.putBundle(ARG_EXTRAS, extras);
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(arguments);
            // The tag given here is what getTag() returns in onClick and what the listener
            // receives.
            fragment.show(fragmentManager, tag);
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title area; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View root = inflater.inflate(arguments.getInt(ARG_LAYOUT), container, false);
        ArrayList<Integer> textIds = arguments.getIntegerArrayList(ARG_TEXT_IDS);
        ArrayList<String> texts = arguments.getStringArrayList(ARG_TEXTS);
        // Every listed id must be a TextView in the layout, or the cast or setText fails.
        for (int i = 0; i < textIds.size(); i++) {
            ((TextView) root.findViewById(textIds.get(i))).setText(texts.get(i));
        }
        ArrayList<Integer> imageIds = arguments.getIntegerArrayList(ARG_IMAGE_IDS);
        ArrayList<String> images = arguments.getStringArrayList(ARG_IMAGES);
        for (int i = 0; i < imageIds.size(); i++) {
            // Loads the given address directly, with 0 where the device loop passes a default
            // image.
            ImageLoader.getInstance().loadImage((ImageView) root.findViewById(imageIds.get(i)), images.get(i), 0,
                    Constants.DeviceType.TYPE_LARGE);
        }
        ArrayList<Integer> deviceIds = arguments.getIntegerArrayList(ARG_DEVICE_IDS);
        ArrayList<String> devices = arguments.getStringArrayList(ARG_DEVICES);
        for (int i = 0; i < deviceIds.size(); i++) {
            String serial = devices.get(i);
            // The image address comes from the serial in the LARGE style, with the default image
            // of the same serial as the third argument.
            ImageLoader.getInstance().loadImage((ImageView) root.findViewById(deviceIds.get(i)),
                    DeviceHelper.getDeviceImage(serial, DeviceHelper.ImageStyle.LARGE),
                    DeviceHelper.getDefaultDeviceImage(serial), Constants.DeviceType.TYPE_LARGE);
        }
        // Only the listed views close the dialog; other clickable views in the layout keep their
        // own behaviour.
        for (int buttonId : arguments.getIntegerArrayList(ARG_BUTTON_IDS)) {
            root.findViewById(buttonId).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        // Copying the caller's extras lets the listener see which item or context the dialog was
        // shown for.
        Bundle extras = getArguments().getBundle(ARG_EXTRAS);
        if (extras != null) {
            data.putExtras(extras);
        }
        HashMap<Integer, Boolean> switchResults = new HashMap<>();
        // Switch states are read from the live view at click time, so the map holds what the user
        // left checked.
        for (int switchId : getArguments().getIntegerArrayList(ARG_SWITCH_IDS)) {
            switchResults.put(switchId, ((CompoundButton) getView().findViewById(switchId)).isChecked());
        }
        data.putExtra(EXTRA_SWITCH_RESULTS, switchResults);
        // The parent fragment is asked first, so a dialog shown from a fragment reports there even
        // when the activity also implements DialogListener.
        DialogListener listener = null;
        if (getParentFragment() instanceof DialogListener) {
            listener = (DialogListener) getParentFragment();
        } else if (getActivity() instanceof DialogListener) {
            listener = (DialogListener) getActivity();
        }
        // The listener is called after dismiss(); with no listener found the click only closes the
        // dialog.
        String tag = getTag();
        dismiss();
        if (listener != null) {
            listener.onDialogFragmentResult(tag, view.getId(), data);
        }
    }
}
