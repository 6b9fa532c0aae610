// Stand-in for xUtils3: org.xutils.x (Ext.init and the http() download manager)
package org.xutils;

import android.app.Application;

public final class x {
    /**
     * Unlike xUtils3, no x.app() here returns this stored application.
     */
    private static Application app;
    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
