package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.SKUModel;

/**
 * The product catalogue: which product, and product group, a serial prefix belongs to.
 */
public class SkuProvider {

    /**
     * The product of the serial prefix, or null when it is unknown. The catalogue ships with the
     * app (R.array.sku_catalogue, "prefix|group" items).
     */
    public SKUModel getSkuModel(String serialPrefix) {
        for (String product : PortfolioApp.getInstance().getResources().getStringArray(R.array.sku_catalogue)) {
            String[] prefixAndGroup = product.split("\\|", 2);
            if (prefixAndGroup[0].equalsIgnoreCase(serialPrefix)) {
                return new SKUModel(prefixAndGroup[0], prefixAndGroup[1]);
            }
        }
        return null;
    }
}
