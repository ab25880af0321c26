package com.solrerio;

import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * Keeps a link mode's tutorial from opening again for the kind of device, when the user asks.
 */
public class LinkOnboardingPresenter implements LinkOnboardingContract.Presenter {
    private final String serial;
    private final LinkMode linkMode;

    public LinkOnboardingPresenter(LinkOnboardingContract.View view, String serial, LinkMode linkMode) {
        this.serial = serial;
        this.linkMode = linkMode;
        view.setPresenter(this);
    }

    /**
     * The setting the link screen reads before it shows the mode's tutorial.
     */
    public static String getDoNotShowKey(String serial, LinkMode linkMode) {
        return "DO_NOT_SHOW_LINK_ONBOARDING_" + (DeviceHelper.isWatch(serial) ? "WATCH" : "TRACKER") + "_MODE_"
                + (linkMode == LinkMode.GOAL_TRACKING ? "TRACK_GOAL" : linkMode.name());
    }

    @Override
    public void start() {
        // The page shows the mode from its arguments; nothing to load.
    }

    @Override
    public void stop() {
        // Nothing keeps running while the page is hidden.
    }

    @Override
    public void setDoNotShowMessage(boolean doNotShow) {
        PreferencesManager.getInstance().setBoolean(getDoNotShowKey(serial, linkMode), doNotShow);
    }
}
