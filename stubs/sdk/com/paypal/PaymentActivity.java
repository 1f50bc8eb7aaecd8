package com.paypal;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal payment screen, a billing service that is not rebuilt here. The app
 * starts it for a result with its client id and the amount to pay; it takes no payment and
 * answers unpaid (RESULT_CANCELED). Nothing here or in the app sets {@link #paid}: only a test
 * may, to show the app's path for a paid answer (RESULT_OK).
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "client_id", EXTRA_AMOUNT = "amount";
    public static boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
