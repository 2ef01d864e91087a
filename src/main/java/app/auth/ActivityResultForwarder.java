package app.auth;

import android.content.Intent;

import k8.m_2;

import ki.ResultCallback;

import nj.Intrinsics;

/**
 * Forwards an activity result code and intent to the owning AuthActivity, together with the
 * captured callback.
 */
public final class ActivityResultForwarder implements z8.d_2.a_2 {
    public final AuthActivity owner;
    public final m_2 callback;

    public ActivityResultForwarder(AuthActivity authActivity, ResultCallback resultCallback) {
        this.owner = authActivity;
        this.callback = resultCallback;
    }

    @Override // z8.d_2.a_2
    public final void a(int resultCode, Intent intent) {
        AuthActivity activity = this.owner;
        Intrinsics.g(activity, "this$0");
        activity.handleActivityResult(resultCode, intent, this.callback);
    }
}
