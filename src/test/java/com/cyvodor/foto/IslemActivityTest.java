/*
 * Drives IslemActivity under Robolectric against the recording BillingService from Phone.install,
 * and checks which billing calls each tap causes by slicing play.asked from its size just before
 * the tap. JUnit builds a new test instance for every test, so the field initializer installs a
 * fresh service each time and owned items cannot leak between tests. A test must fill play.owned
 * before setupActivity, because owned in-app items are requested while the activity opens.
 */
package com.cyvodor.foto;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IslemActivityTest {
    private final BillingService play = Phone.install();

    @Test
    public void openingShowsEightAmountsAndConnectsToGooglePlay() {
        IslemActivity activity = Robolectric.setupActivity(IslemActivity.class);
        String[] amounts = {"5", "10", "20", "30", "40", "50", "75", "100"};
        for (int i = 0; i < 8; i++) {
            // Index i ties buttons()[i] to amounts[i], so the button order in Phone.buttons must
            // stay 5 to 100.
            assertEquals(amounts[i] + " TL", Phone.buttons(activity)[i].getText().toString());
            assertTrue(Phone.buttons(activity)[i].isClickable());
        }
        assertTrue(activity.odemeislem.isInitialized());
        assertTrue(play.asked.contains("getPurchases inapp"));
    }

    @Test
    public void eachAmountBuysItsOwnProductOnce() {
        String[] products = {"bestry", "ontry", "yirmitry", "otuztry", "kirktry", "ellitry", "yetmisbestry", "yuztry"};
        for (int i = 0; i < 8; i++) {
            IslemActivity activity = Robolectric.setupActivity(IslemActivity.class);
            int before = play.asked.size();
            Phone.tap(Phone.buttons(activity)[i]);
            // A single tap yields exactly one call; for example, i = 2 taps yirmiBtn and must give
            // only "getBuyIntent yirmitry".
            assertEquals(List.of("getBuyIntent " + products[i]), play.asked.subList(before, play.asked.size()));
            // Once a purchase screen is open, every button must report unclickable, so these taps
            // add nothing and asked grows by exactly one.
            for (Button button : Phone.buttons(activity)) {
                assertFalse(button.isClickable());
                Phone.tap(button);
            }
            assertEquals(before + 1, play.asked.size());
        }
    }

    @Test
    public void ownedCopyIsConsumedBeforeBuying() {
        play.owned.put("t20", "{\"productId\":\"yirmitry\",\"purchaseToken\":\"t20\"}");
        IslemActivity activity = Robolectric.setupActivity(IslemActivity.class);
        int before = play.asked.size();
        Phone.tap(activity.yirmiBtn);
        // The owned copy with token t20 must be consumed before yirmitry can be bought again, so
        // the consume call precedes the buy.
        assertEquals(List.of("consumePurchase t20", "getBuyIntent yirmitry"), play.asked.subList(before, play.asked.size()));
    }

    @Test
    public void purchaseResultsReachBillingProcessor() {
        IslemActivity activity = Robolectric.setupActivity(IslemActivity.class);
        Phone.tap(activity.yirmiBtn);
        Phone.answer(activity);
        // Phone.answer hands back RESULT_CANCELED, which is 0, with RESPONSE_CODE 1, so the
        // library logs exactly this line.
        assertTrue(logged("resultCode = 0, responseCode = 1"));
        // Paid, but signed by no key: refused.
        Phone.handBack(activity, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"yirmitry\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbg=="));
        assertTrue(logged("Public key signature doesn't match!"));
        // Refused purchase data is not kept, so the product stays unpurchased.
        assertFalse(activity.odemeislem.isPurchased("yirmitry"));
    }

    private static boolean logged(String message) {
        // ShadowLog keeps the messages logged under the tag, and equals means a message must match
        // whole, not merely contain the text.
        return ShadowLog.getLogsForTag("iabv3").stream().anyMatch(log -> log.msg.equals(message));
    }
}
