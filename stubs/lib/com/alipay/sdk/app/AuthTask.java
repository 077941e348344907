// Stand-in for the Alipay sign-in service's AuthTask (com.alipay.sdk.app): no Alipay app or server can be
// reached, so authV2 answers at once with a resultStatus that is not success ("4000"). Only when test code
// has set AlipayStandIn.succeedForTests does it answer "9000" with result_code=200 and a fresh auth_code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocking in the real service; returns the map with resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return AlipayStandIn.answer("success=\"true\"&result_code=\"200\"&auth_code=\""
                + UUID.randomUUID().toString().replace("-", "") + "\"");
    }
}
