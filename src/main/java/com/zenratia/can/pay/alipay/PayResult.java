/*
 * Copies the two entries of Alipay's result map into final fields at construction; an absent key
 * leaves its field null, and later changes to the map do not affect the object.
 */
package com.zenratia.can.pay.alipay;

import java.util.Map;

/**
 * The answer of Alipay's payV2: resultStatus ("9000" = paid) and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
