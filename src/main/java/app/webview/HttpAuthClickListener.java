package app.webview;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * Dialog button handler that answers the HTTP auth challenge for host and realm with the username
 * and password typed into the two fields.
 */
public final class HttpAuthClickListener implements DialogInterface.OnClickListener {
    public final WebView webView;
    public final String host;
    public final String realm;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final HttpAuthHandler authHandler;

    public HttpAuthClickListener(WebView webView, String host, String realm, EditText usernameInput, EditText passwordInput, HttpAuthHandler handler) {
        this.webView = webView;
        this.host = host;
        this.realm = realm;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.authHandler = handler;
    }

    /**
     * Ignores which button was pressed: any click stores the credentials first and then proceeds.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Retrieve the current text from the EditText views
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // 1. Set the credentials on the WebView for this host/realm.
        webView.setHttpAuthUsernamePassword(host, realm, username, password);

        // 2. Call proceed() on the handler to submit the credentials and attempt the connection.
        authHandler.proceed(username, password);
    }
}
