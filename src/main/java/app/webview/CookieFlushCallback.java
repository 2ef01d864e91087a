/*
 * Flushes CookieManager cookies to storage whenever a result arrives, whatever the delivered
 * Boolean value is.
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookieFlushCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        Boolean it = (Boolean) obj;
        CookieManager.getInstance().flush();
    }
}
