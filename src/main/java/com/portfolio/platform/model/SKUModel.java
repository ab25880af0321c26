package com.portfolio.platform.model;

/**
 * A product by serial prefix, and the group of products that share default mappings.
 */
public class SKUModel {
    private final String serialPrefix;
    private final String groupName;

    public SKUModel(String serialPrefix, String groupName) {
        this.serialPrefix = serialPrefix;
        this.groupName = groupName;
    }

    public String getSerialPrefix() {
        return serialPrefix;
    }

    public String getGroupName() {
        return groupName;
    }
}
