// Stand-in for the billing service's ConsumeResponseListener: the result of a consume and the purchase token.
package q;

import com.android.billingclient.api.BillingResult;

public interface e_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
