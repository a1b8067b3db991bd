/*
 * STAND-IN for the payment gateway's checkout screen. No payment can be made here: it returns at
 * once with txStatus "CANCELLED" and the order id that it was given.
 */
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("orderId", getIntent().getStringExtra("orderId"));
        result.putExtra("orderAmount", getIntent().getStringExtra("orderAmount"));
        result.putExtra("txStatus", "CANCELLED");
        result.putExtra("txMsg", "Payments cannot be made in this build");
        setResult(RESULT_OK, result);
        finish();
    }
}
