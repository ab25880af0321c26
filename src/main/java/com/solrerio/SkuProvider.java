package com.solrerio;

import com.portfolio.platform.model.SKUModel;

/**
 * The product catalogue: which product, and product group, a serial prefix belongs to.
 */
public class SkuProvider {

    /**
     * The product of the serial prefix, or null when it is unknown.
     */
    public SKUModel getSkuModel(String serialPrefix) {
        // TODO(link): the stored product catalogue (prefix, group name).
        return null;
    }
}
