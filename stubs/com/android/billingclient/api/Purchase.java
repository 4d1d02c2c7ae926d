// Stand-in for the billing service's Purchase, which no registry here serves.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final List<String> productIds;

    Purchase(String orderId, String purchaseToken, List<String> productIds) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productIds = productIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        // Always 1 here; the billing library returns the quantity actually bought.
        return 1;
    }

    // The product ids bought.
    public List<String> c() {
        return productIds;
    }
}
