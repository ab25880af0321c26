// Stand-in for the maker's cloud image library: the image sizes a device picture is asked for in.
package com.solrerio.cloudimagelib;

public class Constants {

    public enum DeviceType {
        TYPE_SMALL,
        TYPE_LARGE
    }
}
