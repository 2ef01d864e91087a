/*
 * On each global layout, runs one of two jobs chosen by type. Type 0 treats target as an
 * AMSWebView and data as an IntRef holding a baseline offset. It detects the soft keyboard by how
 * much of the root view lies below the visible frame, then pads the root view and notifies the
 * listener when the keyboard's state flips. Any other type removes the FirstDrawDoneListener in
 * target from the draw observers of the View in data.
 */
package app.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.appmysite.baselibrary.webview.AMSWebView;
import com.appmysite.baselibrary.webview.WebViewListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;
    public final Object data;

    public GlobalLayoutListener(Object target, int type, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                AMSWebView aMSWebView = (AMSWebView) this.target;
                Ref.IntRef keyboardDiff = (Ref.IntRef) this.data;
                Rect rect = new Rect();
                View rootView = aMSWebView.rootView;
                if (rootView == null) {
                    // An unset rootView throws inside this call, so the throw null after it is
                    // never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getRootView().getHeight();
                // This is the height of the root view hidden below the visible frame. For example,
                // a height of 2000 and a rect.bottom of 1900 give a diff of 100.
                int diff = height - rect.bottom;
                // A hidden area larger than 15% of the screen is taken as the soft keyboard
                double threshold = height * 0.15;
                // With a height of 2000 the threshold is 300, so a diff of 100 with no keyboard
                // becomes the baseline. The baseline is left unchanged while the keyboard is
                // shown.
                if (!(diff > threshold) && !aMSWebView.keyboardVisible) {
                    // Remember the baseline offset (e.g. system bars) while no keyboard is shown
                    keyboardDiff.element = diff;
                }
                if (diff > threshold) {
                    // The keyboardVisible flag makes this branch run once per appearance, and
                    // later layouts while the keyboard stays up change nothing.
                    if (!aMSWebView.keyboardVisible) {
                        WebViewListener listener = aMSWebView.listener;
                        if (listener != null) {
                            listener.onKeyboardShown();
                        }
                        aMSWebView.keyboardVisible = true;
                        // Pads only the keyboard's share. For example, a diff of 900 against a
                        // baseline of 100 gives 800 px of bottom padding.
                        rootView.setPadding(0, 0, 0, diff - keyboardDiff.element);
                        rootView.setFitsSystemWindows(true);
                        WebView webView = aMSWebView.webView;
                        webView.evaluateJavascript("if (document.activeElement) { document.activeElement.scrollIntoView({behavior: \"smooth\", block: \"center\", inline: \"nearest\"}); }",
                                null);
                    }
                } else if (aMSWebView.keyboardVisible) {
                    WebViewListener listener = aMSWebView.listener;
                    if (listener != null) {
                        listener.onKeyboardHidden();
                    }
                    aMSWebView.keyboardVisible = false;
                    // Hiding the keyboard puts back the bottom padding stored in
                    // defaultBottomPadding.
                    rootView.setPadding(0, 0, 0, aMSWebView.defaultBottomPadding);
                }
                break;
            default:
                io.sentry.android.core.internal.util.FirstDrawDoneListener drawListener = (io.sentry.android.core.internal.util.FirstDrawDoneListener) this.target;
                View view = (View) this.data;
                // The getClass() call only forces a NullPointerException when target is null.
                drawListener.getClass();
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
                break;
        }
    }
}
