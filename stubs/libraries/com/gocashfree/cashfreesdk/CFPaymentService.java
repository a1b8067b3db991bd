/*
 * STAND-IN for the payment gateway SDK's CFPaymentService (the SDK is not served here and the
 * gateway is a billing service that is not rebuilt). doPayment starts the stand-in payment screen
 * for result; that screen always answers unpaid (txStatus "CANCELLED") with the order id given.
 */
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class CFPaymentService {

    public static final int REQ_CODE = 9919;
    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private int orientation;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Activity context, Map<String, String> params, String token, String stage, String color1, String color2) {
        Intent intent = new Intent(context, CFPaymentActivity.class);
        intent.putExtra("orderId", params.get("orderId"));
        intent.putExtra("orderAmount", params.get("orderAmount"));
        intent.putExtra("orientation", orientation);
        context.startActivityForResult(intent, REQ_CODE);
    }
}
