/*
 * Reads the map an Alipay login returns: resultStatus and result are copied as they are, then
 * result is split on "&" into key=value pairs. The value of the pair whose key is result_code
 * becomes resultCode. A null map leaves all three fields null, and an empty result leaves
 * resultCode null.
 */
package com.obdatix.common.util.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * An Alipay login's result: resultStatus ("9000" done), result (the "&"-joined answer) and, from
 * result, resultCode ("200" success).
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    /** @param removeBrackets whether values in result come wrapped in "\"...\"" */
    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair splits at its first '=', so a value may itself contain '='; a pair with no '='
        // is skipped. For example, with removeBrackets true, result_code="200" gives resultCode
        // 200 without its quotes.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // If several pairs carry result_code, the last one wins.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }
}
