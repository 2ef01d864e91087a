package app.auth;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards an activity result code and intent to the owning AuthActivity, together with the
 * captured callback.
 */
public final class ActivityResultForwarder implements CallbackManagerImpl.Callback {
    public final AuthActivity owner;
    public final FacebookCallback callback;

    public ActivityResultForwarder(AuthActivity authActivity, FacebookCallback resultCallback) {
        this.owner = authActivity;
        this.callback = resultCallback;
    }

    @Override // com.facebook.internal.CallbackManagerImpl.Callback
    public final boolean onActivityResult(int resultCode, Intent intent) {
        AuthActivity activity = this.owner;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        return activity.handleActivityResult(resultCode, intent, this.callback);
    }
}
