// Stand-in for the Polyv foundation SDK's PolyvCommonLog.
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public class PolyvCommonLog {
    public static void exception(Throwable e) {
        Log.e("PolyvCommonLog", String.valueOf(e), e);
    }
}
