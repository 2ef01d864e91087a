// Replaces the maker's base library: what AMSWebView reports about its page.
package com.appmysite.baselibrary.webview;

public interface WebViewListener {
    void onKeyboardShown();

    void onKeyboardHidden();

    void onContentHeightChanged(int heightPx);
}
