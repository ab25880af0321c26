package com.solrerio;

import com.portfolio.platform.model.link.FeatureLink;

/**
 * A row of the feature list: the feature and its switch state (0 on, 1 off, -1 no switch shown).
 */
public class MappingItem {
    private final FeatureLink feature;
    private int status = -1;

    public MappingItem(FeatureLink feature) {
        this.feature = feature;
    }

    public FeatureLink getFeature() {
        return feature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
