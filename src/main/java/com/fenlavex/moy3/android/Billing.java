/*
 * Wraps an in-app billing helper so the game can buy items and know which shirts are owned. The
 * constructor starts setup, and on success it queries the inventory: each shirt in
 * MainActivity.SHIRT is marked unlocked when its purchase carries the expected payload, and any
 * verified "buy_coins" purchase is consumed. buyItem starts a purchase flow whose result comes
 * back through activityResult; the purchase listener then verifies it and either consumes coins or
 * unlocks a shirt. A busy flag is set when an async step starts and cleared by the listener that
 * ends the chain, so a second query or purchase waits until then.
 */
package com.fenlavex.moy3.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlavex.moy3.android.util.IabHelper;
import com.fenlavex.moy3.android.util.IabResult;
import com.fenlavex.moy3.android.util.Inventory;
import com.fenlavex.moy3.android.util.Purchase;

public class Billing {

    private static final String TAG = "IAB";

    private static final String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Sent as the developer payload with every purchase and compared against by verifyPayload, so
     * only purchases carrying exactly this value count.
     */
    private static final String key = "YOUR_DEVELOPER_PAYLOAD";
    private IabHelper helper;
    Activity mainActivity;
    Context mainContext;
    /**
     * True only after setup succeeded; billingSupported() also needs a non-null helper, so public
     * calls stop working after destroy.
     */
    private boolean billingSupported;
    /**
     * Gates both the helper's debug logging and every call to log.
     */
    private static boolean debugMode;
    private boolean busy;
    private boolean purchasedCoins;
    /**
     * Indexed in step with MainActivity.SHIRT, so flag i belongs to SHIRT[i].
     */
    private boolean[] shirtUnlocked;

    public Billing(Activity main) {
        this.shirtUnlocked = new boolean[MainActivity.SHIRT.length];
        this.mainActivity = main;
        this.mainContext = main.getApplicationContext();
        this.helper = new IabHelper(mainContext, publicKey);
        if (debugMode)
            helper.enableDebugLogging(true);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    billingSupported = true;
                    // Set before the query starts so that resume and buyItem refuse to begin
                    // another operation while it runs.
                    busy = true;
                    helper.queryInventoryAsync(gotInventoryListener);
                    log("IAB started");
                } else {
                    busy = false;
                    billingSupported = false;
                    log("Problem setting up IAB: " + result);
                }
            }
        });
    }

    /**
     * Nulling the helper makes billingSupported() false, so every later public call returns early
     * instead of using a disposed helper.
     */
    public void destroy() {
        if (billingSupported()) {
            helper.dispose();
            helper = null;
        }
    }

    public void resume() {
        if (billingSupported()) {
            // Re-queries only when nothing is running, which refreshes the shirt flags and
            // consumes any pending coin purchase.
            if (!busy && !helper.isAsyncInProgress()) {
                busy = true;
                helper.queryInventoryAsync(gotInventoryListener);
            }
        }
    }

    /**
     * Must receive the hosting activity's results, since the purchase flow only reports back
     * through the helper's handling of them.
     */
    protected void activityResult(int requestCode, int resultCode, Intent data) {
        if (!billingSupported())
            return;

        log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (helper.handleActivityResult(requestCode, resultCode, data)) {
            log("onActivityResult handled by IABUtil");
        }
    }

    public void buyItem(final String sku) {
        if (!billingSupported()) {
            log("Billing is not supported");
            return;
        }
        // Both checks are needed: busy covers the whole chain of query, purchase and consume,
        // while the helper's flag covers only its own current call.
        if (busy || helper.isAsyncInProgress()) {
            log("Can't buy item. Still busy");
        } else {
            try {
                new Thread(new Runnable() {
                    public void run() {
                        // Marked busy before the flow launches; one of the purchase or consume
                        // listeners is what clears it again.
                        busy = true;
                        helper.launchPurchaseFlow(mainActivity, sku, 1074, purchaseFinishedListener, key);
                    }
                }).start();
            } catch (Exception e) {
                log("buyItem Exception: " + e);
            }
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean billingSupported() {
        return helper != null && billingSupported;
    }

    /**
     * One-shot read. A successful coin consumption sets the flag, the first call returns true and
     * clears it, and a second call returns false until another consumption completes.
     */
    public boolean hasPurchasedCoins() {
        if (purchasedCoins) {
            // Should be used only when it is used to give coins, so set it to false
            purchasedCoins = false;
            return true;
        }
        return false;
    }

    // Listener that's called when we finish querying the items we own
    private final IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                log("InventoryFinishedListener: " + result);
                busy = false;
                return;
            }
            // Verify that the purchase of shirts hasn't been tampered with
            for (int i = 0; i < MainActivity.SHIRT.length; i++) {
                shirtUnlocked[i] = checkPurchase(inventory, MainActivity.SHIRT[i]);
            }
            // Get any consumable purchases, such as coins.
            if (consume(inventory, "buy_coins")) {
                return;
            }
            busy = false;
        }
    };

    private boolean purchaseIsNull(Purchase info) {
        if (info == null) {
            log("Purchase is null");
            return true;
        } else {
            return false;
        }
    }

    // Verifies that a certain item has been purchased and that the data hasn't been tampered with
    private boolean checkPurchase(Inventory inventory, String item) {
        // A missing purchase counts as not owned, and an owned one counts only if its payload
        // matches key.
        Purchase purchase = inventory.getPurchase(item);
        if (purchase != null && verifyPayload(purchase)) {
            return true;
        } else {
            return false;
        }
    }

    // Same as above, except it automatically consumes the item if the purchase was verified
    private boolean consume(Inventory inventory, String item) {
        if (checkPurchase(inventory, item)) {
            log("Consumed: " + item);
            // The purchase is fetched again here because checkPurchase only returned whether it
            // passed, not the purchase itself.
            helper.consumeAsync(inventory.getPurchase(item), consumeFinishedListener);
            return true;
        } else {
            return false;
        }
    }

    private boolean matchingSKU(Purchase purchase, String sku) {
        return purchase.getSku().equals(sku);
    }

    private boolean verifyPayload(Purchase info) {
        return info.getDeveloperPayload().equals(key);
    }

    // Listener when the user completes the purchase of an item
    private final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            log("Purchase finished: " + result + ", purchase: " + purchase);
            // The checks run in order (null, failure, payload), and each one clears busy before
            // giving up so that later purchases are not blocked.
            if (purchaseIsNull(purchase)) {
                busy = false;
                return;
            }
            if (result.isFailure()) {
                log("Purchase failure: " + result + ", purchase: " + purchase);
                busy = false;
                return;
            }
            if (!verifyPayload(purchase)) {
                log("Error purchasing. Authenticity verification failed");
                busy = false;
                return;
            }
            log("Purchase successful");
            // If the purchase is consumable, consume it
            if (matchingSKU(purchase, "buy_coins")) {
                // Coins are granted only after the consume succeeds, in consumeFinishedListener,
                // which also clears busy.
                helper.consumeAsync(purchase, consumeFinishedListener);
            }
            // If it's a shirt, unlock it
            for (int i = 0; i < MainActivity.SHIRT.length; i++) {
                // Stops at the first SKU that matches; that shirt becomes usable at once, without
                // waiting for another inventory query.
                if (matchingSKU(purchase, MainActivity.SHIRT[i])) {
                    shirtUnlocked[i] = true;
                    busy = false;
                    break;
                }
            }
        }
    };

    // Called when we've consumed an item, such as coins.
    // If the item is coins, give it to the user
    private final IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // purchasedCoins is set only when the consume succeeded for "buy_coins", but busy is
            // cleared on success and on failure alike.
            if (result.isSuccess()) {
                if (matchingSKU(purchase, "buy_coins"))
                    purchasedCoins = true;
            } else {
                log("Error while consuming: " + result);
            }
            log("Consumption finished: " + result + ", purchase: " + purchase);
            busy = false;
        }
    };

    public boolean isShirtUnlocked(int i) {
        // i must be a valid index into MainActivity.SHIRT, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        return shirtUnlocked[i];
    }

    private void log(String s) {
        // With debugMode off, messages are dropped rather than written to the Android log under
        // the "IAB" tag.
        if (debugMode) {
            Log.d(TAG, s);
        }
    }
}
