/*
 * Asks the package manager for the package's info with no flags. A NameNotFoundException means the
 * package is absent, so the answer is false.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * Whether the package is installed on the device.
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
