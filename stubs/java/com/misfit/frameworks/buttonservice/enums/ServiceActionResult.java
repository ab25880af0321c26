// Stand-in for the maker's button-service library: the result of a device request, sent by ordinal in the BLE response broadcast.
package com.misfit.frameworks.buttonservice.enums;

public enum ServiceActionResult {
    SUCCEEDED,
    UNALLOWED_ACTION
}
