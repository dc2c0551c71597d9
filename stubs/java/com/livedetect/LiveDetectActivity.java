/*
 * Stand-in for the livedetect SDK's LiveDetectActivity (com.livedetect, not served). There is no
 * camera here: it returns to its caller at once with RESULT_OK and a "result" bundle whose check
 * did not pass, with reason code -1012 (the general failure that the callers explain).
 */
package com.livedetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", false);
        result.putString("mRezion", "-1012");
        result.putString("mMove", "");
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
