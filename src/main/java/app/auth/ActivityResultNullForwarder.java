/*
 * Adapts a LoginManager to CallbackManagerImpl.Callback but always passes a null callback.
 * LoginManager.onActivityResult gets no caller-supplied FacebookCallback, and its boolean is
 * returned unchanged.
 */
package app.auth;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultNullForwarder implements CallbackManagerImpl.Callback {
    public final LoginManager owner;

    public ActivityResultNullForwarder(LoginManager authActivity) {
    this.owner = authActivity;
    }

    @Override // com.facebook.internal.CallbackManagerImpl.Callback
    public final boolean onActivityResult(int resultCode, Intent intent) {
    LoginManager activity = this.owner;
    // A null owner fails at this check rather than later.
    Intrinsics.checkNotNullParameter(activity, "this$0");
    return activity.onActivityResult(resultCode, intent, null);
    }
}
