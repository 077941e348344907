/*
 * Reads the map returned by an auth call. resultStatus, result and memo are copied straight from
 * the map. result is then split on '&' into key=value pairs, and only result_code and auth_code
 * are kept. The getters expose the parsed values, and toString prints the auth code, status, memo
 * and raw result.
 */
package com.vellavex.guanbo.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus/result/memo，result 形如 key1="v1"&key2="v2"
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 去掉 result 里各值两端的引号和大括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // An empty or missing result leaves resultCode and authCode null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first '=' only, so a value may itself contain '='. A pair with no '='
            // is skipped.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                // Strips every leading run of quotes or braces and every trailing run. For
                // example, "200" with its quotes becomes 200, and {"x"} becomes x.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            // If a key appears twice, the later value overwrites the earlier one.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
