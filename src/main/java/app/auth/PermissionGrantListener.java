/*
 * A dialog click listener that makes one call to AuthManager.grantPermissions, whichever button is
 * pressed, since which is never read. The user id, permission set, token and both dates are
 * captured at construction and passed through unchanged.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Date;

import nj.Intrinsics;

public final class PermissionGrantListener implements DialogInterface.OnClickListener {
    public final AuthManager authManager;
    public final String userId;
    public final AuthManager.PermissionSet permissions;
    public final String accessToken;
    /**
     * Neither date is run through Intrinsics.g in onClick, so both reach grantPermissions exactly
     * as stored.
     */
    public final Date earliestPermissionDate;
    public final Date expirationDate;

    public PermissionGrantListener(AuthManager authManager, String userId, AuthManager.PermissionSet permissionSet, String accessToken, Date date, Date date2) {
    this.authManager = authManager;
    this.userId = userId;
    this.permissions = permissionSet;
    this.accessToken = accessToken;
    this.earliestPermissionDate = date;
    this.expirationDate = date2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    Date earliestPermissionDate = this.earliestPermissionDate;
    Date expirationDate = this.expirationDate;
    AuthManager authManager = this.authManager;
    // Only authManager, userId, permissions and accessToken go through Intrinsics.g, in that
    // order, before the grant call.
    Intrinsics.g(authManager, "this$0");
    String userId = this.userId;
    Intrinsics.g(userId, "$userId");
    AuthManager.PermissionSet permissions = this.permissions;
    Intrinsics.g(permissions, "$permissions");
    String accessToken = this.accessToken;
    Intrinsics.g(accessToken, "$accessToken");
    authManager.grantPermissions(userId, permissions, accessToken, earliestPermissionDate, expirationDate);
    }
}
