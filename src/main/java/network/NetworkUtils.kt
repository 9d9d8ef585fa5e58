package network

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device has a network connection at all. */
class NetworkUtils(private val application: Application) {

    fun isNetworkAvailable(): Boolean {
        val manager = application.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
