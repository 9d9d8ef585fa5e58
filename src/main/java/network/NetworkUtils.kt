package network

import android.app.Application
import android.net.ConnectivityManager

/** Whether the device has a network connection at all. */
class NetworkUtils(private val application: Application) {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        application.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
