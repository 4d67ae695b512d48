/*
 * Reports whether the app was built with the debuggable flag set, by testing that bit in its
 * ApplicationInfo.
 */
package com.b.a.a.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {
    public static boolean isDebuggable(Context context)
    {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
