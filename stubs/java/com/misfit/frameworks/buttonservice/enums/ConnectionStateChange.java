// Stand-in for the maker's button-service library: a device's connection change, sent by ordinal in the connection broadcast.
package com.misfit.frameworks.buttonservice.enums;

public enum ConnectionStateChange {
    GATT_ON,
    GATT_OFF
}
