/*
 * Adapts a LoginManager to the CallbackManagerImpl.Callback interface. Each activity result goes
 * to LoginManager.onActivityResult along with the FacebookCallback captured at construction, and
 * that call's boolean becomes this callback's return value.
 */
package app.auth;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultForwarder implements CallbackManagerImpl.Callback {
    public final LoginManager owner;
    public final FacebookCallback callback;

    public ActivityResultForwarder(LoginManager authActivity, FacebookCallback resultCallback) {
        this.owner = authActivity;
        this.callback = resultCallback;
    }

    @Override // com.facebook.internal.CallbackManagerImpl.Callback
    public final boolean onActivityResult(int resultCode, Intent intent) {
        LoginManager activity = this.owner;
        // A null owner throws here, before anything is forwarded.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        return activity.onActivityResult(resultCode, intent, this.callback);
    }
}
