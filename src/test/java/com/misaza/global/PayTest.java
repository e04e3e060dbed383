/*
 * Tests the SDK's pay flow end to end against the loopback game server that SdkTestBase starts.
 * The flow goes from startPay with an order, through HgActivity, to the Intent that the listener
 * receives: state 0 when paid, -1 when cancelled, and msg when it fails. Each store class is
 * switched between paid and unpaid through a private static field set by reflection. listGoods
 * registers the goods and the Google key before each test, and unpaid resets every store after it.
 * Receipts are signed with STORE's private key, so a check passes only where STORE's public key is
 * held. The file also covers the goods-list lookup, the query timer that resends unverified
 * purchases, and the one-store consume order.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.huawei.hms.iap.IapClient;
import com.misaza.global.bean.SkuDetailBean;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.global.Global;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.oversea.PurchaseTable;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.google.ThirdGoogle;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.third.onestore.PurchaseManager;
import com.misaza.global.utils.CommonUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionpay.sdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Pay (mode 2) through each store, the store's product list, and the purchase-query timer. The
 * stores sign with STORE's key; the server or the app holds OTHER's public key when it is set up
 * wrong.
 */
public class PayTest extends SdkTestBase {
    /**
     * Two separate pairs made once per class: a receipt signed with STORE's private key checks
     * only against STORE's public key, so handing out OTHER's public key makes that check fail.
     */
    private static final KeyPair STORE = keyPair();
    private static final KeyPair OTHER = keyPair();

    /**
     * Uses 1024-bit RSA; every Java platform must provide it, so the checked exception is rethrown
     * unchecked so that it can run in a static initialiser.
     */
    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns the key into the X.509 encoding that getEncoded gives for an RSA public key, then into
     * basic Base64 with no line breaks; the server maps and the config extras take keys in this
     * form.
     */
    private static String publicKey(KeyPair pair) {
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    @Before
    public void listGoods() {
        server.storeGoods.put("gems", "com.game.gems");
        server.storeKeys.put("GOOGLE", publicKey(STORE));
        BillingClient.addProduct("com.game.gems", BillingClient.SkuType.INAPP, "60 gems", "A pile of gems", 5990000, "USD");
    }

    /**
     * The switches are static, so a paid store would carry over into the next test without this
     * reset.
     */
    @After
    public void unpaid() {
        paid(BillingClient.class, null);
        paid(IapClient.class, null);
        paid(PurchaseClient.class, null);
        paid(GameCenterSDK.class, false);
        paid(VivoUnionSDK.class, false);
    }

    /**
     * Switches a store stand-in to paid (a signing key, or true) or back to unpaid (null, false). The switch
     * is the store's private field, which nothing but the tests sets.
     */
    private static void paid(Class<?> store, Object paid) {
        try {
            // The value's type chooses the field: a Boolean goes to "paid" (GameCenterSDK,
            // VivoUnionSDK); anything else, null included, goes to "paidKey"; set(null, …) writes
            // the static field.
            Field field = store.getDeclaredField(paid instanceof Boolean ? "paid" : "paidKey");
            field.setAccessible(true);
            field.set(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a purchase of the goods as the game does, and opens the pay screen.
     */
    private HgActivity startPay(String goods, ThirdChannel channel) {
        // Clears the pay-click timestamp so the SDK's repeat-click guard lets this call through;
        // payNeedsALogin… relies on not clearing it.
        CommonUtils.sLastClickPayTimeStamp = 0;
        SDKManager.startPay(game, order(goods, channel), listener);
        return openHg();
    }

    private static OrderInfo order(String goods, ThirdChannel channel) {
        OrderInfo order = new OrderInfo();
        order.setGoodsId(goods);
        order.setGoodsName("60 gems");
        order.setAmount(6);
        order.setCurrency("USD");
        order.setGameUserId("role1");
        order.setPayChannel(channel);
        return order;
    }

    /**
     * Used where the store needs no answer from its screen; returns the first result the listener
     * got.
     */
    private Intent pay(ThirdChannel channel) {
        startPay("gems", channel);
        return result();
    }

    /**
     * Pays on HMS, whose store screen answers the activity that started it.
     */
    private Intent payOnHuawei() {
        HgActivity hg = startPay("gems", ThirdChannel.HMS);
        // The HMS store screen is started for a result from HgActivity; answer waits for it and
        // feeds back RESULT_OK, and IapClient's paidKey then decides whether that counts as paid.
        answer(hg, Activity.RESULT_OK, new Intent());
        return result();
    }

    /**
     * The Google purchases that the device owns and has not consumed.
     */
    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        // A separate billing client, used only to ask what is still owned; its purchases listener
        // ignores updates.
        BillingClient store = BillingClient.newBuilder(game).setListener((result, list) -> {
        }).enablePendingPurchases().build();
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                store.queryPurchasesAsync(BillingClient.SkuType.INAPP, (answer, list) -> owned.addAll(list));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // owned is filled only by the query callback, which runs when the main looper is idled
        // here; without this step the list comes back empty.
        shadowOf(Looper.getMainLooper()).idle();
        return owned;
    }

    private boolean kept(String orderNumber) {
        // True when at least one row has this HG order number; try-with-resources closes the
        // cursor.
        try (Cursor row = PurchaseTable.getInstance(game).getReadableDatabase()
                .rawQuery("SELECT 1 FROM purchase WHERE hg_order_num = ?", new String[]{orderNumber})) {
            return row.moveToFirst();
        }
    }

    @Test
    public void googlePlayPaymentIsVerifiedByTheServerThenConsumed() {
        // Pay needs a logged-in user, so each pay test logs the guest in first.
        touristLogin();
        assertEquals("unpaid: the user cancels", -1, pay(ThirdChannel.GOOGLE).getIntExtra("state", 0));

        // Signed with STORE's key, which matches the GOOGLE key that listGoods gave the server.
        paid(BillingClient.class, STORE.getPrivate());
        Intent paid = pay(ThirdChannel.GOOGLE);
        assertEquals(paid.getStringExtra("msg"), 0, paid.getIntExtra("state", -1));
        String number = paid.getStringExtra("hgOrderNum");
        // Checks three steps: the server marked the order paid, the local table kept the purchase,
        // and the store purchase was consumed.
        assertTrue(server.orders.get(number).has("paid"));
        assertTrue(kept(number));
        assertTrue("consumed", owned().isEmpty());
    }

    @Test
    public void payNeedsALoginKnownGoodsAndAStoreAndTakesOneCallIn3_5Seconds() {
        // Not logged in: the SDK answers "need login" with no screen. The next call comes right
        // after it without clearing the timestamp, so the guard drops it: there is no result and
        // no HgActivity.
        SDKManager.startPay(game, order("gems", ThirdChannel.GOOGLE), listener);
        assertEquals("need login", result().getStringExtra("msg"));
        SDKManager.startPay(game, order("gems", ThirdChannel.GOOGLE), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertNull(startedHg());

        touristLogin();
        // "nothing" has no entry in server.storeGoods, so the order is refused.
        startPay("nothing", ThirdChannel.GOOGLE);
        assertEquals("unknown goods", result().getStringExtra("msg"));
        assertEquals("pay not supported by FB", pay(ThirdChannel.FB).getStringExtra("msg"));
    }

    @Test
    public void queryTimerSendsUnverifiedPurchasesToTheServerAndConsumesThem() {
        touristLogin();
        // The server now holds OTHER's key, so the STORE-signed receipt fails verification on the
        // server.
        server.storeKeys.put("GOOGLE", publicKey(OTHER));
        paid(BillingClient.class, STORE.getPrivate());
        assertEquals("verify receipt fail", pay(ThirdChannel.GOOGLE).getStringExtra("msg"));
        // The server is started fresh for each test, so the only order it holds is the one just
        // made.
        String number = server.orders.keySet().iterator().next();
        // The purchase is written to the local table and left unconsumed before the server accepts
        // it; this is what lets it be resent.
        assertTrue("kept before it is verified", kept(number));
        assertEquals(1, owned().size());

        server.storeKeys.put("GOOGLE", publicKey(STORE));
        // Running init again starts the purchase-query timer (SdkInitTest checks its log line);
        // with the right key back, the timer resends the kept purchase and consumes it, and await
        // polls for up to 10 s.
        SDKManager.init(game, config());
        await(() -> owned().isEmpty());
        assertTrue(server.orders.get(number).has("paid"));
    }

    @Test
    public void skuDetailsListTheStorePricesUnderTheGamesGoodsIds() {
        List<SkuDetailBean> found = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        ISkuDetailsListener skus = new ISkuDetailsListener() {
            @Override
            public void onSuccess(List<SkuDetailBean> list) {
                found.addAll(list);
            }

            @Override
            public void onFailed(String msg) {
                failures.add(msg);
            }
        };
        // Unknown goods are dropped from the result rather than failing the call when at least one
        // id is known, so exactly one bean comes back.
        SDKManager.getSkuDetailsList(game, Arrays.asList("gems", "nothing"), skus);
        await(() -> !found.isEmpty());
        SkuDetailBean gems = found.get(0);
        assertEquals(Arrays.asList(1, "gems", "com.game.gems", "$5.99", "USD", 5990000L, "60 gems", "A pile of gems"),
                Arrays.asList(found.size(), gems.getGameGoodsId(), gems.getGoogleGoodsId(), gems.getPrice(),
                        gems.getCurrency(), gems.getAmount(), gems.getTitle(), gems.getDescription()));

        // The three calls fail in three ways: an empty list, a list whose ids are all unknown, and
        // a server that no longer knows game1 once productKeys is cleared (error 1001). The later
        // assertions read the failures in the order they arrived.
        SDKManager.getSkuDetailsList(game, Collections.emptyList(), skus);
        SDKManager.getSkuDetailsList(game, Collections.singletonList("nothing"), skus);
        await(() -> failures.size() == 2);
        server.productKeys.clear();
        SDKManager.getSkuDetailsList(game, Collections.singletonList("gems"), skus);
        await(() -> failures.size() == 3);
        assertEquals("Please input goods list params", failures.get(0));
        assertTrue(failures.get(1), failures.get(1).startsWith("null gameGoogleGoodsList"));
        assertEquals("getSkuDetailsList ERROR:1001,unknown game", failures.get(2));
    }

    @Test
    public void googleStoreAnswersBecomeCancelsOrFailures() throws Exception {
        List<String> outcomes = new ArrayList<>();
        OrderResult order = new OrderResult();
        // "not.listed" is not a billing-client product, so the SKU query finds no details; that
        // gives the first outcome.
        order.parseJson("{\"goodsId\":\"not.listed\",\"hgOrderNum\":\"HG9\"}");
        ThirdGoogle google = new ThirdGoogle(game);
        google.pay(order, new OnPayListener() {
            @Override
            public void onPaySucceed(ThirdChannel channel, PayResult result) {
                outcomes.add("paid");
            }

            @Override
            public void onPayFailed(ThirdChannel channel, String message) {
                outcomes.add(message);
            }

            @Override
            public void onPayCancel(ThirdChannel channel) {
                outcomes.add("cancel");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // These answers are fed to the Google channel as the store would send them: USER_CANCELED
        // becomes a cancel, and BILLING_UNAVAILABLE (code 3) becomes a failure carrying its
        // message. The two ITEM_ALREADY_OWNED answers add a single entry between them.
        google.onSkuDetailsResponse(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        google.onSkuDetailsResponse(new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "off"), null);
        google.onSkuDetailsResponse(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        google.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        // Within 1 s of the last update: dropped.
        google.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onSkuDetailsResponse ok: no SkuDetails", "cancel", "onSkuDetailsResponse ERROR:3,msg:off",
                "ITEM_ALREADY_OWNED"), outcomes);
    }

    @Test
    public void hmsPurchaseIsConsumedOnceItsSignatureChecks() {
        touristLogin();
        // The server has no HMS key yet, and the SDK reports this with the message asserted here.
        assertEquals("not config [google publicKey]", pay(ThirdChannel.HMS).getStringExtra("msg"));
        server.storeKeys.put("HMS", publicKey(OTHER));
        assertEquals("unpaid: the user cancels", -1, payOnHuawei().getIntExtra("state", 0));
        paid(IapClient.class, STORE.getPrivate());
        // Paid with STORE's key while the server holds OTHER's: the signature check fails and the
        // product stays owned.
        assertEquals("verify failed", payOnHuawei().getStringExtra("msg"));

        // The product is still owned: the store hands it back, and it is consumed now that it checks.
        server.storeKeys.put("HMS", publicKey(STORE));
        // The purchase now returns the product that is still owned and consumes it. Its result
        // carries the number of the order it was bought for, not the number of this order, and a
        // toast reports that the last order succeeded.
        Intent recovered = payOnHuawei();
        assertEquals(recovered.getStringExtra("msg"), 0, recovered.getIntExtra("state", -1));
        assertEquals("the order it was bought for", "HG3", recovered.getStringExtra("hgOrderNum"));
        assertEquals(game.getString(R.string.hg_str_last_order_success), ShadowToast.getTextOfLatestToast());
        // Once that product is consumed, a new purchase pays normally.
        assertEquals(0, payOnHuawei().getIntExtra("state", -1));
    }

    @Test
    public void oneStorePurchaseIsConsumedOnceItsSignatureChecks() {
        touristLogin();
        // One store takes its public key from the config's third-party extras, not from the
        // server.
        Global.getInstance().getConfig().putThirdExtra("ONE_STORE_PUBLIC_KEY", publicKey(OTHER));
        assertEquals("please install onestore client first", pay(ThirdChannel.ONE_STORE).getStringExtra("msg"));
        assertEquals(game.getString(R.string.hg_str_pay_not_install_onestore_prompt), ShadowToast.getTextOfLatestToast());
        // Installing a package with this name makes the SDK's client check pass.
        PackageInfo oneStore = new PackageInfo();
        oneStore.packageName = "com.skt.skaf.A000Z00040";
        shadowOf(game.getPackageManager()).installPackage(oneStore);
        // Unpaid here gives a failure message rather than state -1.
        assertEquals("User canceled the purchase(1)", pay(ThirdChannel.ONE_STORE).getStringExtra("msg"));
        paid(PurchaseClient.class, STORE.getPrivate());
        assertEquals("verifyPurchase fail", pay(ThirdChannel.ONE_STORE).getStringExtra("msg"));

        Global.getInstance().getConfig().putThirdExtra("ONE_STORE_PUBLIC_KEY", publicKey(STORE));
        Intent paid = pay(ThirdChannel.ONE_STORE);
        assertEquals(paid.getStringExtra("msg"), 0, paid.getIntExtra("state", -1));
        // Runs the main-looper tasks still queued after the result, before teardown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneStoreConsumesEachPurchaseTokenOnce() throws Exception {
        paid(PurchaseClient.class, STORE.getPrivate());
        OrderResult order = new OrderResult();
        order.parseJson("{\"goodsId\":\"gems.token\",\"hgOrderNum\":\"HG9\"}");
        List<String> events = new ArrayList<>();
        List<PurchaseData> bought = new ArrayList<>();
        // A dynamic proxy stands in for the callback. It records each method name in call order
        // and collects the purchases when the first argument is a List; args is null for methods
        // without arguments, which is why it is checked first.
        PurchaseManager.CallBack callBack = (PurchaseManager.CallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PurchaseManager.CallBack.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (args != null && args[0] instanceof List) {
                        bought.addAll((List<PurchaseData>) args[0]);
                    }
                    return null;
                });
        // Building the manager queries purchases; with the paid key, idling delivers
        // onPurchaseUpdated with the owned purchase.
        PurchaseManager manager = new PurchaseManager(game, publicKey(STORE), order, callBack);
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseData purchase = bought.get(0);
        // Both consumes are issued before the looper runs, yet only one onConsumeFinished follows.
        manager.consumeAsync(purchase);
        manager.consumeAsync(purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the second consume waits for the first", Arrays.asList("onPurchaseUpdated", "onConsumeFinished"), events);

        // The two later consumes add a single onError between them: the token is already consumed,
        // and the failed one stays pending, so the last call adds no event.
        manager.consumeAsync(purchase);
        shadowOf(Looper.getMainLooper()).idle();
        manager.consumeAsync(purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("consumed already; the failed token stays pending",
                Arrays.asList("onPurchaseUpdated", "onConsumeFinished", "onError"), events);
    }

    @Test
    public void oppoAndVivoPayThroughTheirSdks() {
        touristLogin();
        // OPPO pay works only after its SDK is initialised; unpaid, it cancels.
        SDKManager.initOppoSdk(game, "oppo-secret");
        assertEquals("unpaid: the user cancels", -1, pay(ThirdChannel.OPPO).getIntExtra("state", 0));
        paid(GameCenterSDK.class, true);
        Intent oppo = pay(ThirdChannel.OPPO);
        assertEquals(0, oppo.getIntExtra("state", -1));
        // The server must know the order number the result returns.
        assertTrue(server.orders.containsKey(oppo.getStringExtra("hgOrderNum")));

        // The server's VIVO app id is "vivo-app". Initialising with another id makes pay fail with
        // a parameters error; initialising again with the matching id lets pay reach the store.
        server.storeKeys.put("VIVO", "vivo-app");
        SDKManager.initVivoSdk(game, "another-app");
        assertEquals("Payment parameters error", pay(ThirdChannel.VIVO).getStringExtra("msg"));
        SDKManager.initVivoSdk(game, "vivo-app");
        assertEquals("unpaid: the user cancels", -1, pay(ThirdChannel.VIVO).getIntExtra("state", 0));
        paid(VivoUnionSDK.class, true);
        assertEquals(0, pay(ThirdChannel.VIVO).getIntExtra("state", -1));
    }
}
