/*
 * Binds a recording BillingService into Robolectric's service lookup, then drives IslemActivity
 * with touch events and hand-made activity results, so tests and run see which billing calls each
 * tap caused.
 */
package com.cyvodor.foto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: plays the phone under Robolectric. Opens IslemActivity on the Google Play stand-in,
 * taps the button ids in -Dtap= (comma-separated), prints the screen and what Google Play was asked.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void run() {
        BillingService play = install();
        IslemActivity activity = Robolectric.setupActivity(IslemActivity.class);
        print(activity);
        for (String id : System.getProperty("tap", "").split(",")) {
            if (id.isEmpty()) continue;
            int before = play.asked.size();
            tap(activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())));
            System.out.println("tapped " + id + "; Google Play was asked " + play.asked.subList(before, play.asked.size()));
            answer(activity);
        }
        print(activity);
    }

    static BillingService install() {
        BillingService play = new BillingService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), play);
        // The library loads owned purchases in an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return play;
    }

    static Button[] buttons(IslemActivity activity) {
        return new Button[] {activity.besBtn, activity.onBtn, activity.yirmiBtn, activity.otuzBtn,
                activity.kirkBtn, activity.elliBtn, activity.yetmisbesBtn, activity.yuzBtn};
    }

    static void print(IslemActivity activity) {
        for (Button button : buttons(activity)) {
            System.out.println(button.getText() + (button.isClickable() ? ": takes taps" : ": ignores taps"));
        }
    }

    /** A finger's tap: down and up, which an unclickable view ignores. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Google Play's purchase screen, if one was opened: nothing is paid, so it cancels. */
    static void answer(IslemActivity activity) {
        if (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
            handBack(activity, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        }
    }

    static void handBack(IslemActivity activity, int resultCode, Intent data) {
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, data);
    }
}
