/*
 * Returns true only when the given permission is granted to the current process's pid and uid.
 */
package com.talnemex.libcommonutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtil
{
    public static boolean hasPermission(Context context, String permission)
    {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
