package app.webview;

import android.webkit.ValueCallback;

import com.appmysite.baselibrary.webview.AMSWebView;
import com.appmysite.baselibrary.webview.WebViewListener;

import app.utils.DebugLog;

/**
 * Receives a JavaScript result: type 0 turns it into a content height for the AMSWebView in data,
 * and other types pass it to the ValueCallback held in data.
 */
public final class JsHeightCallback implements ValueCallback {

    public final int type;
    public final Object data;

    public JsHeightCallback(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onReceiveValue(Object it) {
        switch (type) {
            case 0:
                AMSWebView aMSWebView = (AMSWebView) data;
                String height = (String) it;
                // A null result is ignored.
                if (height != null) {
                    // A result that is not a plain integer, or a null listener, ends up in the
                    // catch and is only printed.
                    try {
                        // The script reports CSS pixels; convert them to device pixels
                        int heightPx = (int) (Integer.parseInt(height) * aMSWebView.getResources().getDisplayMetrics().density);
                        String message = "Javascript height webview is ----- " + height + "--- " + heightPx;
                        DebugLog.log("Base Library", message);
                        WebViewListener listener = aMSWebView.listener;
                        listener.onContentHeightChanged(heightPx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                ((ValueCallback<String>) data).onReceiveValue((String) it);
                break;
        }
    }
}
