package app.webview;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

import nj.Intrinsics;

/**
 * Dispatches a dialog click by type: 0 cancels the HTTP auth request held in data, and any other
 * type hands data, dialog and which to a_2$b.a.
 */
public final class ClickDispatcher implements DialogInterface.OnClickListener {

    public final int type;
    public final Object data;

    public ClickDispatcher(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                // For type 0, data must be an HttpAuthHandler or this cast throws.
                HttpAuthHandler handler = (HttpAuthHandler) data;
                Intrinsics.g(handler, "$handler");
                handler.cancel();
                break;
            default:
                a_2$b.a((com.onesignal.notifications.internal.registration.impl.a_2) data, dialog, which);
                break;
        }
    }
}
