/*
 * Declares the default button mappings for each product group. Each constant pairs a group name
 * with an extra-info string, a gesture and an action code, and constants that share a group name
 * together form that group's default set. Both getDefaultMappingList overloads resolve the
 * serial's prefix to an SKU model through the SKU provider. They then build one Mapping per
 * matching constant, in declaration order, tagged with the serial as device id. The two-argument
 * form then swaps in caller mappings wherever one shares a gesture with a default.
 */
package com.portfolio.platform.enums;

import com.solrerio.AppDataManager;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.SKUModel;

import java.util.ArrayList;
import java.util.List;

public enum DefaultMappingSet {
    /**
     * NONE is matched only when an SKU's group name is literally "NONE".
     */
    NONE("NONE", "", Gesture.NONE, 0),
    /**
     * Example: a serial whose SKU group is "SLIM_KSNY Monterey" produces four mappings: BT1
     * pressed→2001, BT2 pressed→2002, BT3 single press→201 and BT3 press-and-hold→202.
     */
    SLIM_KSNY_Monterey1("SLIM_KSNY Monterey", "", Gesture.SAM_BT1_PRESSED, 2001),
    SLIM_KSNY_Monterey2("SLIM_KSNY Monterey", "", Gesture.SAM_BT2_PRESSED, 2002),
    SLIM_KSNY_Monterey3("SLIM_KSNY Monterey", "", Gesture.SAM_BT3_SINGLE_PRESS, 201),
    SLIM_KSNY_Monterey4("SLIM_KSNY Monterey", "", Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 202),
    SLIM_KSNY_Holland1("SLIM_KSNY Holland", "", Gesture.SAM_BT1_PRESSED, 2001),
    SLIM_KSNY_Holland2("SLIM_KSNY Holland", "", Gesture.SAM_BT2_PRESSED, 2002),
    SLIM_KSNY_Holland3("SLIM_KSNY Holland", "", Gesture.SAM_BT3_SINGLE_PRESS, 201),
    SLIM_KSNY_Holland4("SLIM_KSNY Holland", "", Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 202),
    SE1_KSNY_Grand_Metro1("SE1_KSNY Grand Metro", "", Gesture.SAM_BT1_SINGLE_PRESS, 2005),
    SE1_KSNY_Grand_Metro2("SE1_KSNY Grand Metro", "", Gesture.SAM_BT2_PRESSED, 2002),
    SE1_KSNY_Grand_Metro3("SE1_KSNY Grand Metro", "", Gesture.SAM_BT3_SINGLE_PRESS, 201),
    SE1_KSNY_Grand_Metro4("SE1_KSNY Grand Metro", "", Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 202),
    /**
     * This group has a single entry, so a matching serial gets a one-element list.
     */
    RMM_KSNY_Tracker("RMM_KSNY Tracker", "", Gesture.TRIPLE_PRESS, 101);

    private String groupName;
    private String extraInfo;
    private Gesture gesture;
    private int action;

    DefaultMappingSet(String groupName, String extraInfo, Gesture gesture, int action) {
        this.groupName = groupName;
        this.extraInfo = extraInfo;
        this.gesture = gesture;
        this.action = action;
    }

    /**
     * Returns an empty list, never null, when no SKU model exists for the prefix or no constant's
     * group matches. The match is exact and case-sensitive.
     */
    public static List<Mapping> getDefaultMappingList(String serial) {
        List<Mapping> mappingList = new ArrayList<>();
        SKUModel skuModel = AppDataManager.getInstance().getSkuProvider().getSkuModel(DeviceHelper.getSerialPrefix(serial));
        if (skuModel != null) {
            String skuGroup = skuModel.getGroupName();
            for (DefaultMappingSet defaultMappingSet : values()) {
                // The constant's group name is the receiver, so a null SKU group name makes equals
                // return false and yields an empty list instead of throwing.
                if (defaultMappingSet.groupName.equals(skuGroup)) {
                    Mapping mapping = new Mapping();
                    mapping.setAction(defaultMappingSet.action);
                    mapping.setExtraInfo(defaultMappingSet.extraInfo);
                    mapping.setDeviceId(serial);
                    mapping.setGesture(defaultMappingSet.gesture);
                    mappingList.add(mapping);
                }
            }
        }

        return mappingList;
    }

    /**
     * nonHelperMapping is read only after an SKU model is found, and in that case it must be
     * non-null. Caller mappings whose gesture has no default are dropped, not added.
     */
    public static List<Mapping> getDefaultMappingList(String serial, List<Mapping> nonHelperMapping) {
        List<Mapping> helperMapping = new ArrayList<>();
        SKUModel skuModel = AppDataManager.getInstance().getSkuProvider().getSkuModel(DeviceHelper.getSerialPrefix(serial));
        if (skuModel != null) {
            String skuGroup = skuModel.getGroupName();
            for (DefaultMappingSet defaultMappingSet : values()) {
                if (defaultMappingSet.groupName.equals(skuGroup)) {
                    Mapping mapping = new Mapping();
                    mapping.setAction(defaultMappingSet.action);
                    mapping.setExtraInfo(defaultMappingSet.extraInfo);
                    mapping.setDeviceId(serial);
                    mapping.setGesture(defaultMappingSet.gesture);
                    helperMapping.add(mapping);
                }
            }

            // Replace default mappings with the given ones that share the same gesture
            for (Mapping mapping : nonHelperMapping) {
                // Example: with the Monterey defaults and one caller mapping for SAM_BT2_PRESSED,
                // the 2002 default is removed and the caller's object is appended, giving BT1, BT3
                // single, BT3 hold, BT2. If two caller mappings share a gesture, the second
                // replaces the first, so the last one wins.
                Mapping sameGestureHelperMapping = findMappingByGesture(helperMapping, mapping);
                if (sameGestureHelperMapping != null) {
                    helperMapping.remove(sameGestureHelperMapping);
                    helperMapping.add(mapping);
                }
            }
        }

        return helperMapping;
    }

    /**
     * Returns the first entry whose gesture is the same value by ==, or null when either argument
     * is null or nothing matches.
     */
    private static Mapping findMappingByGesture(List<Mapping> mappingList, Mapping nonHelperMapping) {
        if (nonHelperMapping == null || mappingList == null) {return null;}
        for (Mapping mapping : mappingList) {
            if (mapping.getGesture() == nonHelperMapping.getGesture()) {
                return mapping;
            }
        }
        return null;
    }
}
