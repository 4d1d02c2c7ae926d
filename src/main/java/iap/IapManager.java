/*
 * Manages one-time in-app purchases through the Android billing client and reports every outcome
 * to one callback as a JSON string with type "iap", an action and a numeric code. initialize
 * stores the context and callback and starts connecting. buy, queryProducts and consumePurchase
 * fall back to startConnect when the client is missing or not ready. A successful connection
 * replays a pending product query and then handles unconsumed purchases, which take the same
 * report-then-consume path as new purchases. The singleton holds shared state: the order id from
 * the last buy, the requested product ids and the cached price response.
 */
package iap;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.c_2;
import q.d_2;
import q.e_2;
import q.g;
import q.h_2;
import q.i_2;
import q.j_2;

import rq.AppHelper;

public class IapManager {
    private Context context = null;
    private BillingClient billingClient = null;
    /**
     * Last successful price response JSON; once set, queryProducts returns it without contacting
     * the client.
     */
    public String cachedInfo;
    public AppHelper.Callback callback = null;
    /**
     * Counts connection attempts since the last success or disconnect; startConnect stops starting
     * new attempts once the count passes 5.
     */
    private int connectAttempts = 0;
    /**
     * True while an attempt waits for its setup or disconnect callback, so overlapping attempts
     * are not started.
     */
    private boolean connecting = false;
    /**
     * Single shared instance; the constructor is private, so instance.callback and callback always
     * name the same field.
     */
    public static IapManager instance = new IapManager();
    /**
     * Order id from the latest buy call; it is attached to every buy and consume report, including
     * restored purchases, so it reflects whichever buy ran last.
     */
    private String orderId = "";
    /**
     * Product ids from the last queryProducts call, kept so a later successful connection can run
     * the query if no price info is cached.
     */
    public ArrayList productIds;

    private IapManager() {
    }

    /**
     * On OK with a non-null list, each purchase is reported as a code 0 buy result and then
     * consumed; otherwise one buy error is reported, code 5 for user cancellation and code 1 for
     * anything else.
     */
    private final i_2 purchaseListener = new i_2() {
        @Override
        public void a(BillingResult billingResult, List purchases) {
            String data = null;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                AppHelper.logger.logDebug("预购买成功!" + purchases.toString());
                for (Purchase purchase : (List<Purchase>) purchases) {
                    try {
                        // putOpt skips null values, so a purchase without an order id yields JSON
                        // without googleOrderId; if building fails, data stays null and the
                        // callback still receives null.
                        data = new JSONObject().putOpt("code", 0).putOpt("type", "iap").putOpt("action", "buy")
                                .putOpt("pid", purchase.c().get(0)).putOpt("googleOrderId", purchase.getOrderId())
                                .putOpt("orderId", orderId).toString();
                    } catch (JSONException e) {
                    }
                    if (callback != null) {
                        instance.callback.onResult(0, data);
                    }
                    // Reporting comes first, so the callback sees the buy result before the
                    // consume result for the same purchase.
                    consumePurchase(purchase);
                }
            } else {
                String msg = billingResult.getDebugMessage();
                int code = 1;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    msg = "用户取消支付";
                    code = 5;
                }
                try {
                    data = new JSONObject().putOpt("type", "iap").putOpt("action", "buy").putOpt("code", code)
                            .putOpt("msg", msg).putOpt("orderId", orderId).toString();
                } catch (JSONException e) {
                }
                if (callback != null) {
                    instance.callback.onResult(code, data);
                }
                AppHelper.logger.logError("支付错误" + msg);
            }
        }
    };


    /**
     * Consumes a purchase by its token and reports an action "consume" result: code 0 on OK, and
     * code 1 on failure or when the client is not ready, in which case a reconnect is also started
     * and nothing is retried.
     */
    private void consumePurchase(Purchase purchase) {
        if (billingClient == null || !billingClient.isReady()) {
            AppHelper.logger.logDebug("消耗商品失败 billingclient is not ready! " + purchase.toString());
            String tmp = buildConsumeResult(purchase, 1, "billingclient is not ready");
            callback.onResult(1, tmp);
            startConnect();
            return;
        }
        d_2 params = d_2.b().b(purchase.getPurchaseToken()).a();
        billingClient.a(params, new e_2() {
            @Override
            public void a(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AppHelper.logger.logDebug("成功消耗商品" + purchase.toString());
                    String result = buildConsumeResult(purchase, 0, billingResult.getDebugMessage());
                    callback.onResult(0, result);
                } else {
                    AppHelper.logger.logDebug("消耗商品失败 " + purchase.toString());
                    String result = buildConsumeResult(purchase, 1, billingResult.getDebugMessage());
                    callback.onResult(1, result);
                }
            }
        });
    }

    /**
     * 内购类型回调结果
     */
    private String buildConsumeResult(Purchase purchase, int code, String msg) {
        String pid = (String) purchase.c().get(0);
        String data = null;
        try {
            data = new JSONObject().putOpt("code", code).putOpt("type", "iap").putOpt("action", "consume")
                    .putOpt("msg", msg).putOpt("token", purchase.getPurchaseToken()).putOpt("googleOrderId", purchase.getOrderId())
                    .putOpt("quantity", purchase.getQuantity())
                    .putOpt("pid", pid).putOpt("orderId", orderId).toString();
        } catch (JSONException e) {
        }
        // Null if building the JSON failed; callers pass it straight to the callback.
        return data;
    }


    /**
     * Once the client is ready, runs a query with product type "inapp"; each purchase in an OK
     * result is reported as a successful buy with the current orderId and then consumed. If the
     * client is not ready it only logs and returns, and a failed query is only logged.
     */
    private void restoreUnconsumedPurchases() {
        AppHelper.logger.logDebug("处理没消耗的订单开始");
        if (billingClient == null || !billingClient.isReady()) {
            AppHelper.logger.logDebug("处理没消耗的订单错误:" + "billingclient is not ready!");
            return;
        }
        j_2 queryProductDetailsParams =
                j_2.a()
                        .b("inapp")
                        .a();
        billingClient.f(queryProductDetailsParams, new h_2() {
            @Override
            public void a(BillingResult billingResult, List purchases) {
                AppHelper.logger.logDebug("处理没消耗的订单完成");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!purchases.isEmpty()) {
                        for (Purchase purchase : (List<Purchase>) purchases) {
                            //查询没消耗的内购，统一走成功消耗流程
                            String data = null;
                            try {
                                data = new JSONObject().putOpt("code", 0).putOpt("type", "iap").putOpt("action", "buy")
                                        .putOpt("pid", purchase.c().get(0)).putOpt("googleOrderId", purchase.getOrderId())
                                        .putOpt("orderId", orderId).toString();
                            } catch (JSONException e) {
                            }
                            callback.onResult(0, data);
                            consumePurchase(purchase);
                        }
                    }
                } else {
                    AppHelper.logger.logError("处理没消耗的订单错误" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * 创建支付客户端并发起连接，连接成功或断开后重置重试次数
     */
    private void startConnect() {
        // Without a context from initialize no client can be built, so calls made before
        // initialize only log.
        if (context == null) {
            AppHelper.logger.logError("iap startConnect not initialize");
            return;
        }
        // The client is created once and reused; later calls only reconnect it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).c(purchaseListener).enablePendingPurchases().build();
            AppHelper.logger.logDebug("initBillingClient newBuilder出来 isReady=" + billingClient.isReady());
        }
        // The counter increments on every call, even while connecting, and the test uses its old
        // value, so attempts start only for counts 0 through 5. That allows at most six starts
        // before a success or disconnect resets it to 0.
        if (connectAttempts++ <= 5 && !connecting) {
            connecting = true;
            billingClient.g(new c_2() {
                @Override
                public void a(BillingResult billingResult) {
                    AppHelper.logger.logError("onBillingSetupFinished isReady=" + billingClient.isReady());
                    // Cleared before the result is checked so that after a failed setup the next
                    // startConnect can retry.
                    connecting = false;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //服务已经连接，可以进行其他操作了
                        connectAttempts = 0;
                        AppHelper.logger.logDebug("支付初始化 onBillingSetupFinished ok ");
                        // Runs a price query that was requested while disconnected, unless an
                        // answer is already cached.
                        if (instance.cachedInfo == null && instance.productIds != null) {
                            queryProducts(instance.productIds);
                        }
                        //处理没消耗的商品
                        restoreUnconsumedPurchases();
                    } else {
                        AppHelper.logger.logDebug("支付初始化 onBillingSetupFinished error " + billingResult.getDebugMessage());
                    }
                }

                @Override
                public void b() {
                    AppHelper.logger.logDebug("支付断开,需要重新连接 onBillingServiceDisconnected");
                    // A disconnect resets both fields but does not reconnect; the next call that
                    // finds the client not ready starts a fresh attempt with a full budget.
                    connecting = false;
                    connectAttempts = 0;
                }
            });
        }
    }

    /**
     * Starts a purchase flow for one in-app product, and the outcome arrives later through
     * purchaseListener. If the client is not ready it reports code 1 with "try again!" and starts
     * reconnecting instead of queuing the purchase.
     */
    public void buy(String productId, String orderId) {
        if (billingClient == null || !billingClient.isReady()) {
            AppHelper.logger.logDebug("buy:billingclient is not ready!");
            try {
                String tmp = new JSONObject().putOpt("code", 1).putOpt("msg", "try again!").putOpt("type", "iap")
                        .putOpt("action", "buy").putOpt("pid", productId).putOpt("orderId", orderId).toString();
                callback.onResult(1, tmp);
            } catch (JSONException ignored) {
            }
            startConnect();
            return;
        }
        AppHelper.logger.logDebug("buy开始 pid:" + productId + " orderId" + orderId);
        // Stored before the details query so purchaseListener can attach it to the result; a
        // second buy before completion overwrites it.
        this.orderId = orderId;
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        billingClient.e(queryProductDetailsParams, new g() {
            @Override
            public void a(BillingResult billingResult, List productDetailsList) {
                // Only the list is checked, not the response code; an empty list is reported as
                // code 2.
                if (!productDetailsList.isEmpty()) {
                    AppHelper.logger.logDebug("buy 拉起购买界面:" + productDetailsList.toString());
                    ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setIsOfferPersonalized(true).build();
                    // context is cast to Activity, so initialize must have been given an Activity
                    // for the flow to launch.
                    billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                } else {
                    AppHelper.logger.logDebug("buy 拉起购买界面失败");
                    String tmp = null;
                    try {
                        tmp = new JSONObject().putOpt("code", 2).putOpt("msg", "billing client is not ready! try again").putOpt("type", "iap")
                                .putOpt("action", "buy").putOpt("pid", productId).putOpt("orderId", orderId).toString();
                    } catch (JSONException e) {
                    }
                    instance.callback.onResult(2, tmp);
                }
            }
        });
    }

    /**
     * Answers with price info for the given ids. A cached response is returned at once; otherwise
     * the ids are saved, and if the client is not ready a connection starts and the query runs
     * later from the setup callback.
     */
    public void queryProducts(ArrayList productIds) {
        AppHelper.logger.logDebug("getIapInfo data:" + new JSONArray(productIds).toString());
        if (cachedInfo != null) {
            callback.onResult(0, cachedInfo);
            return;
        }
        // Saved before the readiness check so the connection callback can replay this query.
        this.productIds = productIds;
        if (billingClient == null || !billingClient.isReady()) {
            AppHelper.logger.logError("getIapInfo billingClient is null");
            startConnect();
            return;
        }
        AppHelper.logger.logDebug("getIapInfo isReady=" + billingClient.isReady());
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (int i = 0; i < productIds.size(); i++) {
            String pid = (String) productIds.get(i);
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(pid).setProductType("inapp").build());
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        billingClient.e(queryProductDetailsParams, new g() {
            @Override
            public void a(BillingResult billingResult, List productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        JSONObject innerData = new JSONObject();
                        if (!productDetailsList.isEmpty()) {
                            AppHelper.logger.logDebug("商品信息:" + productDetailsList.toString());
                            for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
                                // A product without one-time purchase offer details throws here;
                                // the catch below absorbs it and no result is sent for this query.
                                String priceRes = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).a();
                                JSONObject ele = new JSONObject().put("price", priceRes);
                                innerData.put(productDetails.b(), ele);
                            }
                        }
                        // data holds one entry per returned product, each an object with a price
                        // field, and is empty when no details came back.
                        String data = new JSONObject().put("code", 0).put("type", "iap").put("action", "init")
                                .put("data", innerData).toString();
                        // Cached only on success, and nothing in this class clears it, so later
                        // queries get this same response even for different ids.
                        instance.cachedInfo = data;
                        instance.callback.onResult(0, data);
                        AppHelper.logger.logDebug("返回game price info:" + data);
                    } catch (Exception e) {
                    }

                } else {
                    AppHelper.logger.logError("getIapInfo error:" + billingResult.getDebugMessage());
                    // Built by hand, with JSONObject.quote escaping the debug message into a valid
                    // JSON string literal.
                    String data = "{\"code\":3,\"type\":\"iap\",\"action\":\"init\",\"msg\":" + JSONObject.quote(billingResult.getDebugMessage()) + "}";
                    instance.callback.onResult(3, data);
                }
            }
        });
    }

    /**
     * Must run before the other calls; it stores the callback and context and begins connecting.
     * Once a context is set, later calls are ignored, so the first callback and context stay in
     * use.
     */
    public void initialize(Context context, AppHelper.Callback callback) {
        if (this.context != null) {
            AppHelper.logger.logError("iap.initialize many times!");
            return;
        }
        this.callback = callback;
        this.context = context;
        startConnect();
    }
}
