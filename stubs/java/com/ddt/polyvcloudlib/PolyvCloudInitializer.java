// Stand-in for the Polyv cloud-class wrapper's PolyvCloudInitializer: init does nothing.
package com.ddt.polyvcloudlib;

import android.content.Context;

public class PolyvCloudInitializer {
    public static void init(Context context) {
    }
}
