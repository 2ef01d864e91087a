package app.auth;

import android.content.Intent;

import nj.Intrinsics;

/**
 * Forwards an activity result to AuthActivity like ActivityResultForwarder does, but with a null
 * callback.
 */
public final class ActivityResultNullForwarder implements z8.d_2.a_2 {
    public final AuthActivity owner;

    public ActivityResultNullForwarder(AuthActivity authActivity) {
    this.owner = authActivity;
    }

    @Override // z8.d_2.a_2
    public final void a(int resultCode, Intent intent) {
    AuthActivity activity = this.owner;
    Intrinsics.g(activity, "this$0");
    activity.handleActivityResult(resultCode, intent, null);
    }
}
