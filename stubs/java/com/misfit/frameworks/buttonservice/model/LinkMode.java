// Stand-in for the maker's button-service library: the classic link modes, each known by the mapping actions that carry it.
package com.misfit.frameworks.buttonservice.model;

import java.util.ArrayList;
import java.util.List;

public enum LinkMode {
    // The order is kept in argument bundles by ordinal.
    RING_PHONE(301, 301),
    CONTROL_MUSIC(101, 103),
    TAKE_PHOTO(401, 401),
    GOAL_TRACKING(1000, 1000);

    private final int firstAction;
    private final int lastAction;

    LinkMode(int firstAction, int lastAction) {
        this.firstAction = firstAction;
        this.lastAction = lastAction;
    }

    private boolean isModeOf(Mapping mapping) {
        return mapping != null && mapping.getAction() >= firstAction && mapping.getAction() <= lastAction;
    }

    /**
     * The link modes the mappings carry, each once, in the order of their first mapping.
     */
    public static List<LinkMode> getLinkModesFromMappings(List<Mapping> mappings) {
        List<LinkMode> modes = new ArrayList<>();
        if (mappings == null) {
            return modes;
        }
        for (Mapping mapping : mappings) {
            for (LinkMode mode : values()) {
                if (mode.isModeOf(mapping) && !modes.contains(mode)) {
                    modes.add(mode);
                }
            }
        }
        return modes;
    }

    public static boolean hasLinkModeInMappings(List<Mapping> mappings, LinkMode linkMode) {
        return getLinkModesFromMappings(mappings).contains(linkMode);
    }
}
