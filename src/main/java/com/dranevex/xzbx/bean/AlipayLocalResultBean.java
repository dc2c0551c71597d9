/*
 * Copies the resultStatus and result entries out of a raw result map; other keys are ignored, and
 * a null map leaves both fields null.
 */
package com.dranevex.xzbx.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.Map;

/**
 * Alipay SDK pay result, read from the result map the SDK returns.
 */
public class AlipayLocalResultBean implements Serializable {

    private String resultStatus;
    private String result;

    public AlipayLocalResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals matches only exact key names, so a key missing from the map leaves its
        // field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
