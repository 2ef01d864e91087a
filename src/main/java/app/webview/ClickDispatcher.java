package app.webview;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches a dialog click by type: 0 cancels the HTTP auth request held in data, and any other
 * type hands dialog and which to the click listener held in data.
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
                Intrinsics.checkNotNullParameter(handler, "$handler");
                handler.cancel();
                break;
            default:
                ((DialogInterface.OnClickListener) data).onClick(dialog, which);
                break;
        }
    }
}
