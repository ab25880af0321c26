package com.portfolio.platform.enums;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;

/**
 * Features that depend on the kind of build.
 */
public class SupportedFeature {

    /**
     * True only in testing builds (the supported_testing_produce_apps_feature setting).
     */
    public static boolean isSupportedTestingProduceAppsFeature() {
        return PortfolioApp.getInstance().getResources().getBoolean(R.bool.supported_testing_produce_apps_feature);
    }
}
