// Stand-in for the billing service's BillingClientStateListener: the connection's setup finished (a) or was lost (b).
package q;

import com.android.billingclient.api.BillingResult;

public interface c_2 {
    void a(BillingResult billingResult);

    void b();
}
