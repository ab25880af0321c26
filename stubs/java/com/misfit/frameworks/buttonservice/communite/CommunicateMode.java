// Stand-in for the maker's button-service library: the kind of device exchange; its ordinal travels as the BLE phase.
package com.misfit.frameworks.buttonservice.communite;

public enum CommunicateMode {
    // A missing phase extra reads 0, so GET_BATTERY_LEVEL must not come first.
    LINK,
    SET_LINK_MAPPING,
    GET_BATTERY_LEVEL
}
