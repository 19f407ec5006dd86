package com.jaltetor.actMe;

import java.util.Map;

/**
 * Reads the map that PayTask.payV2 answers: resultStatus ("9000" paid, "6001" cancelled, any other
 * not paid), result and memo.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    public void parseResult() {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
