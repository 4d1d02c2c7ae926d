/*
 * Tests IapManager against a BillingClient whose static store holds the products, approvals and
 * unconsumed purchases that the tests set up by hand, and whose answers wait for the main looper.
 * setUp builds a fresh IapManager through its private constructor, so the shared instance carries
 * nothing over from another test, and registers the product gem at $0.99. start initializes it on
 * a new activity with a callback that records each code and JSON message.
 */
package iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Constructor<IapManager> fresh = IapManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        IapManager.instance = fresh.newInstance();
        BillingClient.addProduct("gem", "$0.99");
    }

    private IapManager start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IapManager.instance.initialize(activity, (code, data) -> {
            codes.add(code);
            messages.add(data);
        });
        return IapManager.instance;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMessage(int index, String action, String pid, String orderId) throws JSONException {
        JSONObject message = new JSONObject(messages.get(index));
        assertEquals(action, message.getString("action"));
        assertEquals(pid, message.getString("pid"));
        assertEquals(orderId, message.getString("orderId"));
    }

    @Test
    public void pricesAnswerOnceConnectedWithoutUnknownIdsThenFromTheCache() {
        IapManager iap = start();
        iap.queryProducts(new ArrayList<>(List.of("gem", "unknown")));
        // Nothing is sent while billing is still connecting; the query is answered once idling
        // lets the connection finish.
        assertTrue(messages.isEmpty());
        idle();
        // No idle follows, so this second answer comes at once from prices already known, not from
        // a new billing query.
        iap.queryProducts(new ArrayList<>(List.of("gem", "unknown")));
        // unknown is left out because only gem is in the catalogue.
        String prices = "{\"code\":0,\"type\":\"iap\",\"action\":\"init\",\"data\":{\"gem\":{\"price\":\"$0.99\"}}}";
        assertEquals(List.of(prices, prices), messages);
    }

    @Test
    public void approvedPurchaseIsBoughtThenConsumed() throws JSONException {
        // The approval must come before the buy so that the billing flow answers with a purchase.
        BillingClient.approvePurchase("gem");
        IapManager iap = start();
        idle();
        iap.buy("gem", "order-1");
        idle();
        // A paid buy sends two code-0 messages, buy and then consume, both carrying the order id
        // given to buy.
        assertEquals(List.of(0, 0), codes);
        assertMessage(0, "buy", "gem", "order-1");
        assertMessage(1, "consume", "gem", "order-1");
    }

    @Test
    public void failedBuysGiveTheirCodes() throws JSONException {
        IapManager iap = start();
        iap.buy("gem", "early");
        idle();
        iap.buy("gem", "unpaid");
        idle();
        iap.buy("unknown", "missing");
        idle();
        // Worked codes: buying before the connection is up gives 1 with msg "try again!", an
        // unpaid flow gives 5, and an unknown product gives 2.
        assertEquals(List.of(1, 5, 2), codes);
        assertEquals("try again!", new JSONObject(messages.get(0)).getString("msg"));
    }

    @Test
    public void paidButUnconsumedPurchaseIsRestoredOnConnecting() throws JSONException {
        BillingClient.addUnconsumedPurchase("gem");
        // No buy is called here: the unconsumed purchase is found while connecting and reported as
        // bought and then consumed, with an empty orderId because none was given.
        start();
        idle();
        assertEquals(List.of(0, 0), codes);
        assertMessage(0, "buy", "gem", "");
        assertMessage(1, "consume", "gem", "");
    }
}
