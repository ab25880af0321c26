// Stand-in for the maker's button-service library: the outcome of a device sync, sent as the "SYNC_STATUS" extra.
package com.misfit.frameworks.buttonservice.enums;

public enum SyncState {
    SYNCING_SUCCESS,
    SYNCING_FAILED
}
