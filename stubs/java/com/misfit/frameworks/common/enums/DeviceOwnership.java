// Stand-in for the maker's common library: who a scanned device is linked to.
package com.misfit.frameworks.common.enums;

public enum DeviceOwnership {
    DeviceOwnershipNeverLinked,
    DeviceOwnershipAlreadyLinkedToCurrentAcc,
    DeviceOwnershipAlreadyLinkedToAnotherAcc,
    DeviceOwnershipUnknown
}
