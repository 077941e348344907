// Stand-in switch for the Alipay sign-in and billing service (com.alipay.sdk.app), which can't be reached:
// AuthTask and PayTask answer "not authorised" / "unpaid" unless test code sets succeedForTests.
// Only code among the tests may set it; the app never does.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

public final class AlipayStandIn {
    /** For tests only: true makes AuthTask and PayTask answer success (resultStatus "9000"). */
    public static volatile boolean succeedForTests = false;

    private AlipayStandIn() {
    }

    static Map<String, String> answer(String result) {
        Map<String, String> map = new HashMap<>();
        if (succeedForTests) {
            map.put("resultStatus", "9000");
            map.put("result", result);
            map.put("memo", "");
        } else {
            map.put("resultStatus", "4000");
            map.put("result", "");
            map.put("memo", "支付宝服务不可用");
        }
        return map;
    }
}
