/*
 * Stand-in for the support library's PermissionChecker, which is served only as an AAR that a
 * Maven class path can't hold.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
