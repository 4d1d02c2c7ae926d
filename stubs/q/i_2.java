// Stand-in for the billing service's PurchasesUpdatedListener: the purchases a billing flow made, or null.
package q;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface i_2 {
    void a(BillingResult billingResult, List purchases);
}
