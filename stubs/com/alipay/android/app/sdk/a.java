/*
 * STAND-IN for the Alipay SDK's payment class (a billing service that is not rebuilt here).
 * It takes no money and shows no screen: it checks that the order names the fields a payment
 * needs and answers in the SDK's result form. A full order is answered "not paid" (6001)
 * unless a test has called setPaidForTest(true); an order that lacks a field fails (4000).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static final String[] REQUIRED = {"partner", "seller", "out_trade_no", "total_fee", "sign"};
    private static volatile boolean paid = false;

    public a(Activity activity, Handler handler) {
    }

    /** Only a test calls this: whether the next full orders are answered as paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public String a(String orderInfo) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
            }
        }
        for (String key : REQUIRED) {
            String value = fields.get(key);
            if (value == null || value.isEmpty()) {
                return "resultStatus={4000};memo={order lacks " + key + "};result={}";
            }
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
