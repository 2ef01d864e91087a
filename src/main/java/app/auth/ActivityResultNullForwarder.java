package app.auth;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards an activity result to AuthActivity like ActivityResultForwarder does, but with a null
 * callback.
 */
public final class ActivityResultNullForwarder implements CallbackManagerImpl.Callback {
    public final AuthActivity owner;

    public ActivityResultNullForwarder(AuthActivity authActivity) {
    this.owner = authActivity;
    }

    @Override // com.facebook.internal.CallbackManagerImpl.Callback
    public final boolean onActivityResult(int resultCode, Intent intent) {
    AuthActivity activity = this.owner;
    Intrinsics.checkNotNullParameter(activity, "this$0");
    return activity.handleActivityResult(resultCode, intent, null);
    }
}
