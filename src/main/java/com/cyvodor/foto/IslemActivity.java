/*
 * Offers eight in-app products in Google Play, one per button, through a single BillingProcessor
 * that this activity creates and also serves as the event handler for. A tap disables every
 * button, consumes any owned copy of that button's product, then opens the purchase flow for the
 * same product ID. The result of the Play screen comes back through onActivityResult, which hands
 * it to the processor, and the processor then reports through the four handler callbacks at the
 * end of the class.
 */
package com.cyvodor.foto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class IslemActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * The one billing processor shared by all eight click handlers and by onActivityResult; it is
     * assigned in onCreate, so those paths rely on onCreate having run first.
     */
    BillingProcessor odemeislem;
    /**
     * Each of the eight buttons maps to exactly one product ID, and every handler refers to all
     * eight fields, so they must all be found before any click can arrive.
     */
    Button besBtn;
    Button onBtn;
    Button yirmiBtn;
    Button otuzBtn;
    Button kirkBtn;
    Button elliBtn;
    Button yetmisbesBtn;
    Button yuzBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odeme);
        // Passing this twice makes the activity both the context for the Play connection and the
        // receiver of the processor's callbacks below.
        odemeislem = new BillingProcessor(this,"YOUR_LICENSE_KEY",this);
        // Each findViewById result is cast to Button, so these IDs must exist in the
        // activity_odeme layout and be buttons, or a click handler will fail on a null field.
        besBtn=(Button)findViewById(R.id.besBtn);
        onBtn=(Button)findViewById(R.id.onBtn);
        yirmiBtn=(Button)findViewById(R.id.yirmiBtn);
        otuzBtn=(Button)findViewById(R.id.otuzBtn);
        kirkBtn=(Button)findViewById(R.id.kirkBtn);
        elliBtn=(Button)findViewById(R.id.elliBtn);
        yetmisbesBtn=(Button)findViewById(R.id.yetmisbesBtn);
        yuzBtn=(Button)findViewById(R.id.yuzBtn);
        // All eight listeners follow the same two steps and differ only in the product ID string,
        // so a new tier needs a button field, a lookup, and a listener with its own ID.
        besBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Turning off all eight buttons before billing starts stops a second tap from
                // opening another purchase flow while this one is still open.
                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);

                // Consuming first releases a managed product the user already owns, since Play
                // will not sell an owned, unconsumed product again; the same ID is then passed to
                // purchase.
                odemeislem.consumePurchase("bestry");
                odemeislem.purchase(IslemActivity.this,"bestry");
            }
        });
        // Same steps as the first listener, for the "ontry" product.
        onBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);

                odemeislem.consumePurchase("ontry");
                odemeislem.purchase(IslemActivity.this,"ontry");

            }
        });
        yirmiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);

                odemeislem.consumePurchase("yirmitry");
                odemeislem.purchase(IslemActivity.this,"yirmitry");

            }
        });
        otuzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);

                odemeislem.consumePurchase("otuztry");
                odemeislem.purchase(IslemActivity.this,"otuztry");

            }
        });
        kirkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);
                // Unlike the other handlers, there is no blank line here before consume, but the
                // steps and their order are the same.
                odemeislem.consumePurchase("kirktry");
                odemeislem.purchase(IslemActivity.this,"kirktry");

            }
        });
        elliBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);


                odemeislem.consumePurchase("ellitry");
                odemeislem.purchase(IslemActivity.this,"ellitry");

            }
        });
        yetmisbesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);


                odemeislem.consumePurchase("yetmisbestry");
                odemeislem.purchase(IslemActivity.this,"yetmisbestry");

            }
        });
        // The last of the eight listeners, with the same disable, consume and purchase order, for
        // "yuztry".
        yuzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                besBtn.setClickable(false);
                onBtn.setClickable(false);
                yirmiBtn.setClickable(false);
                otuzBtn.setClickable(false);
                kirkBtn.setClickable(false);
                elliBtn.setClickable(false);
                yetmisbesBtn.setClickable(false);
                yuzBtn.setClickable(false);


                odemeislem.consumePurchase("yuztry");
                odemeislem.purchase(IslemActivity.this,"yuztry");

            }
        });
    }

    // Google Play's purchase screen ends here; BillingProcessor takes its result.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns false when the result does not belong to its own purchase
        // request; only then does the result go on to the normal activity handling.
        if (!odemeislem.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the processor once a purchase of productId has completed; details may be null.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    /**
     * Called by the processor once it has restored owned purchases from Google Play.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Called by the processor when a billing operation fails; error may be null.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Called by the processor once its connection to the Play billing service is ready for use.
     */
    @Override
    public void onBillingInitialized() {

    }
}
