package com.solrerio;

import android.support.v4.app.Fragment;

import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.linkslim.select.FeatureSelectActivity;

/**
 * Opens the feature choice of one button of the mapping screen, for the screen's result 1996.
 */
public class MappingHelper {

    /**
     * A screen that shows the mapping screen and hands out its helper.
     */
    public interface Host {
        MappingHelper getMappingHelper();
    }

    private final Fragment fragment;

    public MappingHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMapping(Mapping mapping, String mappingSetId) {
        FeatureSelectActivity.startForResult(fragment, mapping, PortfolioApp.getInstance().getActiveDeviceSerial(), 1996);
    }
}
