/*
 * Drives a connectivity dialog from the connection state flow while the activity is at least
 * started: a lost connection calls onConnectionLost, and a restored one notifies the dialog and
 * dismisses it.
 */
package es.zenvivex.laligatvott.common.network

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.repeatOnLifecycle
import dialogs.ConnectivityDialog
import kotlinx.coroutines.launch

object UpdateUiNetwork {

    fun execute(
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity,
        myConnectivityManager: MyConnectivityManager,
        connectivityDialog: ConnectivityDialog
    ) {
        scope.launch {
            // Collection is cancelled below STARTED and restarted on return, so the dialog is not
            // touched while stopped.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                myConnectivityManager.connectionState.collect { connected ->
                    if (connected) {
                        connectivityDialog.onConnectionRestored()
                        connectivityDialog.dismiss()
                    } else {
                        connectivityDialog.onConnectionLost()
                    }
                }
            }
        }
    }

}
