/*
 * A ValueCallback whose only action is casting the delivered value to String.
 */
package app.webview;

import android.webkit.ValueCallback;

public final class BrowserStringCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        String it = (String) obj;
    }
}
