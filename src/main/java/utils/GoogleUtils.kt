/*
 * Checks with Google Play services whether they can be used on this device.
 */
package utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

/** Whether Google Play services can be used on this device. */
class GoogleUtils(private val context: Context) {

    /**
     * Any result other than SUCCESS counts as unavailable, including missing, disabled or
     * out-of-date services.
     */
    fun isAvailable(): Boolean =
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
