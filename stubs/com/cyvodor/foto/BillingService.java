/*
 * Records every billing call in asked and serves owned purchases from owned, which only
 * consumePurchase removes from.
 */
package com.cyvodor.foto;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * A plain stand-in for Google Play's billing service, which no machine here has. It sells nothing:
 * its purchase screen (Phone.answer) cancels, and only a test may put an item into {@link #owned}.
 */
public class BillingService extends IInAppBillingService.Stub {
    /** What Google Play was asked, in order. */
    final List<String> asked = new ArrayList<>();
    /** Purchase data (JSON) of the owned items, by purchase token. */
    final Map<String, String> owned = new HashMap<>();

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        asked.add("getPurchases " + type);
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", 0);
        if (type.equals("inapp")) {
            // Only the data list is sent, with no item or signature lists and no continuation
            // token, unlike Google Play, which returns all of these.
            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        }
        return purchases;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        asked.add("getBuyIntent " + sku);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("payload", developerPayload);
        Bundle buy = new Bundle();
        buy.putInt("RESPONSE_CODE", 0);
        buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return buy;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        asked.add("consumePurchase " + purchaseToken);
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    // Not called here: billing unavailable.
    @Override public int isBillingSupported(int apiVersion, String packageName, String type) { return 3; }
    @Override public int stub(int apiVersion, String packageName, String type) { return 3; }
    @Override public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) { return 3; }
    @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) { return null; }
    @Override public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) { return null; }
    @Override public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) { return null; }
    @Override public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) { return null; }
}
