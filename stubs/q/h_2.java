// Stand-in for the billing service's PurchasesResponseListener: the purchases owned and not consumed.
package q;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface h_2 {
    void a(BillingResult billingResult, List purchases);
}
