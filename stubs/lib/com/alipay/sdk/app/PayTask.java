// Stand-in for the Alipay billing service's PayTask (com.alipay.sdk.app): no Alipay app or server can be
// reached, so payV2 answers at once unpaid, with a resultStatus that is not success ("4000"). Only when test
// code has set AlipayStandIn.succeedForTests does it answer "9000", echoing the order in "result".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking in the real service; returns the map with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return AlipayStandIn.answer(orderInfo);
    }
}
