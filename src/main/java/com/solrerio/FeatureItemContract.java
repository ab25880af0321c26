package com.solrerio;

import com.misfit.frameworks.common.enums.Gesture;

/**
 * A row of the feature list.
 */
public interface FeatureItemContract {

    interface ItemListener {
        void onSwitchOn(int position);

        void onSwitchOff(int position);

        void onItemClick(int position, Gesture gesture);
    }
}
