/*
 * Answers questions about the device's hardware.
 */
package vf

import android.content.Context
import android.content.pm.PackageManager

/**
 * Based on the package manager's system feature list.
 */
object DeviceUtils {

    /** Whether the device can make phone calls. */
    fun isPhoneAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
}
