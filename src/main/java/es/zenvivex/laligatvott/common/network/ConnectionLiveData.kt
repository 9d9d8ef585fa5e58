/*
 * Reports, as a LiveData Boolean, whether at least one internet-capable network has proved usable.
 * While the LiveData has active observers, a network callback filtered to internet capability adds
 * networks that pass a socket check to a shared set and removes lost ones. Every change posts true
 * when the set is non-empty and false otherwise. The callback is registered in onActive and
 * unregistered in onInactive.
 */
package es.zenvivex.laligatvott.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import connectivity.SocketValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager : ConnectivityManager

    /**
     * Tracked networks; only the size of this set decides the posted value.
     */
    private val networks: MutableSet<Network> = HashSet()

    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private lateinit var networkCallback : ConnectivityManager.NetworkCallback

    /**
     * Uses postValue, so it may be called off the main thread: one tracked network posts true,
     * none posts false.
     */
    private fun postConnectionState(){
        postValue(networks.size > 0)
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true){
                    // The socket check may block, so it runs on IO; the network is recorded on
                    // Main only once it proves usable, and only if it was not lost meanwhile.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (SocketValidator.isUsable(network.socketFactory)) {
                            withContext(Dispatchers.Main) {
                                // Posts even when the network was not added, which repeats the
                                // current state.
                                if (connectivityManager.getNetworkCapabilities(network) != null) networks.add(network)
                                postConnectionState()
                            }
                        }
                    }
                }
            }

            /**
             * Removing a network that was never tracked leaves the set unchanged but still
             * reposts.
             */
            override fun onLost(network: Network) {
                networks.remove(network)
                postConnectionState()
            }
        }
    }

    override fun onActive() {
        // Networks lost while inactive reached no callback, so they are dropped here.
        if (networks.retainAll { connectivityManager.getNetworkCapabilities(it) != null }) postConnectionState()
        // A new callback is made on each activation, replacing the one unregistered in onInactive.
        networkCallback = createNetworkCallback()
        val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
