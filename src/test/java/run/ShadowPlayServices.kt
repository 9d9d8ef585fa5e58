// Stands in for Google Play services on the Robolectric device, which has none: their availability
// check answers that they are there, so the app's store purchases (over the billing stand-in) can run.
// The start runner (AppRun) and the purchase tests use it.
package run

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleApiAvailabilityLight::class)
class ShadowPlayServices {

    /**
     * Every context gets ConnectionResult.SUCCESS; nothing else in the class is replaced.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
