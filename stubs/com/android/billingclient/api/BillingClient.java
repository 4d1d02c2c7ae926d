// Stand-in for the billing service's BillingClient, which no registry here serves. One store, shared
// by all clients, keeps the catalogue and the purchases owned and not consumed; it starts with no
// products and nothing paid. A billing flow answers unpaid unless a test's own call approved it.
// Answers come later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q.c_2;
import q.d_2;
import q.e_2;
import q.g;
import q.h_2;
import q.i_2;
import q.j_2;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, String> catalogue = new LinkedHashMap<>();
    private static final Set<String> approved = new HashSet<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int purchaseCount = 0;

    private final i_2 purchasesListener;
    private boolean ready = false;

    private BillingClient(i_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    // Only a test's own calls use these three.
    public static void addProduct(String productId, String formattedPrice) {
        catalogue.put(productId, formattedPrice);
    }

    public static void approvePurchase(String productId) {
        approved.add(productId);
    }

    public static Purchase addUnconsumedPurchase(String productId) {
        purchaseCount++;
        Purchase purchase = new Purchase("GPA." + purchaseCount, "token-" + purchaseCount,
                Collections.singletonList(productId));
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * The context is ignored here, while the library's builder keeps it for the client it builds.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private i_2 purchasesListener;

        // Sets the purchases listener.
        public Builder c(i_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    // Starts the connection.
    public void g(c_2 listener) {
        post(() -> {
            ready = true;
            listener.a(ok());
        });
    }

    // Queries the details of the catalogue's products among those asked for.
    public void e(QueryProductDetailsParams params, g listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = catalogue.get(product.productId);
            if (price != null) {
                found.add(new ProductDetails(product.productId, price));
            }
        }
        post(() -> listener.a(ok(), found));
    }

    /**
     * Shows no purchase screen and always returns OK, even before connecting, whereas the library
     * returns an error result when the client is not ready.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.b();
        if (approved.remove(productId)) {
            Purchase purchase = addUnconsumedPurchase(productId);
            post(() -> purchasesListener.a(ok(), Collections.singletonList(purchase)));
        } else {
            post(() -> purchasesListener.a(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null));
        }
        return ok();
    }

    // Consumes an owned purchase.
    public void a(d_2 params, e_2 listener) {
        String token = params.getPurchaseToken();
        boolean wasOwned = owned.remove(token) != null;
        post(() -> listener.a(wasOwned ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token));
    }

    // Lists the purchases owned and not consumed.
    public void f(j_2 params, h_2 listener) {
        List<Purchase> purchases = new ArrayList<>(owned.values());
        post(() -> listener.a(ok(), purchases));
    }
}
