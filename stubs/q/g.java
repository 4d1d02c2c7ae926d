// Stand-in for the billing service's ProductDetailsResponseListener: the ProductDetails found.
package q;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface g {
    void a(BillingResult billingResult, List productDetailsList);
}
