/*
 * Mirrors ConnectionLiveData into a StateFlow that starts as true, updating it only while a
 * registered lifecycle owner keeps the LiveData observed.
 */
package es.zenvivex.laligatvott.common.network

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class MyConnectivityManager(private val context: Context) {

    private val connectionLiveData = ConnectionLiveData(context)

    val connectionState = MutableStateFlow(true)

    fun registerConnectionObserver(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.observe(lifecycleOwner,
            {isConnected ->
                isConnected?.let {
                    // Null values are skipped, so the flow keeps its last Boolean.
                    connectionState.value = it
                }
            })
    }

    fun unregisterConnectionObserver(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.removeObservers(lifecycleOwner)
    }

}
