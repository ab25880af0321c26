package com.portfolio.platform.enums;

import com.portfolio.platform.PortfolioApp;

/**
 * The brands the app can be built for. The app runs as one of them (PortfolioApp.getBrand()); each
 * brand says whether it uses the new pairing flow and whether it has the custom link feature.
 */
public enum FossilBrand {
    AX(false, false),
    CHAPS(false, false),
    EA(false, false),
    KATESPADE(true, false),
    MJ(false, false),
    SKAGEN(false, true);

    private final boolean newPairingFlow;
    private final boolean customLinkFeature;

    FossilBrand(boolean newPairingFlow, boolean customLinkFeature) {
        this.newPairingFlow = newPairingFlow;
        this.customLinkFeature = customLinkFeature;
    }

    public static boolean isSupportNewPairingFlow(FossilBrand brand) {
        return brand != null && brand.newPairingFlow;
    }

    /**
     * Whether the brand the app runs as has the custom link feature.
     */
    public static boolean isSupportedCustomLinkFeature() {
        FossilBrand brand = PortfolioApp.getInstance().getBrand();
        return brand != null && brand.customLinkFeature;
    }
}
