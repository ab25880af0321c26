/*
 * Shows which feature each of the three buttons of a watch runs and lets the user place one
 * feature on a free button. onCreate reads the serial and the action code from the arguments.
 * onCreateView binds the views and gives each ButtonFeatureView its press gesture. Every onResume
 * loads the active mapping set and redraws through showMappings, even when the load fails. A tap
 * arrives in onGestureChecked: a locked button shows a dialog; any other starts
 * SetGoalMappingUseCase and, if the activity is still attached, closes it with RESULT_OK or shows
 * a mapping error dialog.
 */
package com.portfolio.platform.activity.assign.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.enums.DefaultMappingSet;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.ui.linkslim.main.LinkSlimMainFragment;
import com.portfolio.platform.view.ButtonFeatureView;
import com.solrerio.AlertDialogFragment;
import com.solrerio.BaseFragment;
import com.solrerio.BluetoothDialogs;
import com.solrerio.DeviceFeaturesSupportActivity;
import com.solrerio.UseCase;
import com.solrerio.GetActiveMappingSet;
import com.solrerio.ResourceHelper;
import com.solrerio.SetGoalMappingUseCase;
import com.solrerio.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the features of the three buttons of the watch of argument "SERIAL"; tapping a button
 * that is not fixed puts the feature of argument "LINK_ACTION" on it and closes with RESULT_OK.
 */
public class AssignFeatureToWatchFragment extends BaseFragment implements ButtonFeatureView.ButtonFeatureListener {
    TextView tvDefaultSetup;
    View btnClose;
    ImageView ivDevice;
    View btnHelp;
    ButtonFeatureView btnTopButton;
    ButtonFeatureView btnMiddleButton;
    ButtonFeatureView btnBottomButton;
    RelativeLayout rlMappingWatch;
    private Unbinder unbinder;
    private String serial;
    private int linkAction;
    /**
     * Starts empty so that showMappings can fall back to the default list when no load has
     * succeeded.
     */
    private List<Mapping> mappings = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serial = getArguments().getString("SERIAL");
        // Bundle.getInt returns 0 when the argument is absent.
        linkAction = getArguments().getInt("LINK_ACTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assign_feature_to_watch, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceFeaturesSupportActivity.launchFromSettings(getActivity());
            }
        });
        // Each button is tagged with the press gesture of its position: top is button 1, middle is
        // 2 and bottom is 3.
        btnTopButton.setGesture(Gesture.SAM_BT1_PRESSED);
        btnMiddleButton.setGesture(Gesture.SAM_BT2_PRESSED);
        btnBottomButton.setGesture(Gesture.SAM_BT3_PRESSED);
        for (ButtonFeatureView button : new ButtonFeatureView[]{btnTopButton, btnMiddleButton, btnBottomButton}) {
            button.setListener(this);
        }
        ivDevice.setImageResource(R.drawable.icon_slim_watch_device_image);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mapping set is loaded on every resume, so mappings changed elsewhere are shown when
        // the user comes back to this screen.
        UseCaseHandler.getInstance().execute(new GetActiveMappingSet(), new GetActiveMappingSet.MappingSetRequest(serial), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                // Wrapping the list in a new ArrayList keeps later changes to this field apart
                // from the response's own list.
                mappings = new ArrayList<>(((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList());
                showMappings();
            }

            @Override
            public void onError(Object errorValue) {
                // On error the previous mappings are shown, or the defaults if none were ever
                // loaded.
                showMappings();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound view fields back to null.
        unbinder.unbind();
    }

    /**
     * Names the buttons as the mapping screen does: the family's fixed features first, then the
     * feature each mapping runs; a device without mappings runs its defaults. Fixed features are
     * locked and mapped ones are not, as there.
     */
    private void showMappings() {
        // A load that answers after onDestroyView finds the views unbound and stops here.
        if (btnTopButton == null) {
            return;
        }
        // A pusher's ordinal is its button's index: top, middle and bottom come first.
        ButtonFeatureView[] buttons = {btnTopButton, btnMiddleButton, btnBottomButton};
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);
        for (ButtonFeatureView button : buttons) {
            // Every name is cleared first, so a button with neither a fixed nor a mapped feature
            // shows blank instead of an old name.
            button.setName("");
        }
        for (PusherConfiguration configuration : DeviceHelper.getDefaultConfigurations(deviceFamily)) {
            // A pusher whose ordinal is 3 or higher has no button on this screen and is skipped.
            if (configuration.getPusher().ordinal() < buttons.length) {
                showFeature(buttons[configuration.getPusher().ordinal()], configuration.getFeatureSlim(), true);
            }
        }
        // Mappings are applied after the fixed features, so a mapping that resolves to the same
        // button overwrites the fixed feature and leaves that button unlocked.
        for (Mapping mapping : mappings.isEmpty() ? DefaultMappingSet.getDefaultMappingList(serial) : mappings) {
            FeatureLink feature = FeatureLink.getFeatureLinkByAction(deviceFamily, mapping.getAction());
            // Two null slots are passed for the buttons this screen lacks; a null button, or an
            // action with no feature for this family, is skipped.
            ButtonFeatureView button = LinkSlimMainFragment.findButtonForGesture(mapping.getGesture(), btnTopButton, btnMiddleButton, btnBottomButton, null, null);
            if (feature != null && button != null) {
                showFeature(button, feature, false);
            }
        }
    }

    /**
     * Lock state, name and icon are set together, so each redraw fully replaces what the button
     * showed before.
     */
    private static void showFeature(ButtonFeatureView button, FeatureLink feature, boolean locked) {
        button.setLocked(locked);
        button.setName(feature.getName());
        button.setIcon(feature.getImageActive());
    }

    @Override
    public void onGestureChecked(boolean isLocked, String featureName, Mapping buttonMapping, Gesture gesture, String action) {
        // Locked buttons hold the family's fixed features, so tapping one only explains that it
        // cannot be changed.
        if (isLocked) {
            new AlertDialogFragment.Builder(R.layout.feature_cannot_change_fragment).addButton(R.id.tv_ok)
                    .setText(R.id.tv_description, ResourceHelper.getString(getContext(), R.string.feature_cannot_change_description_watch))
                    .show(getChildFragmentManager(), "ERROR_LOCKED_FEATURE");
            return;
        }
        // The request pairs this screen's action code with the gesture of the tapped button.
        UseCaseHandler.getInstance().execute(new SetGoalMappingUseCase(), new SetGoalMappingUseCase.SetGoalMappingRequest(serial, linkAction, gesture, null), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                // The fragment may already be detached when the device answers; in that case
                // nothing is done.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Object errorValue) {
                if (getActivity() != null) {
                    // The error is shown over this fragment and the screen stays open, so the user
                    // can try again.
                    BluetoothDialogs.showSetMappingsErrorDialog(AssignFeatureToWatchFragment.this);
                }
            }
        });
    }
}
