/*
 * Launches a coroutine on the main dispatcher that collects the user-subscription flow from the
 * app database. The callback runs on every emission until removeListener cancels that coroutine.
 */
package es.zenvivex.laligatvott.localDataSource.listeners

import android.content.Context
import es.zenvivex.laligatv.mobile.core.AppContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Calls back on the main thread each time the user's stored purchases change, until removed. */
class CmPurchasedListener(private val context: Context) {

    /**
     * Null until addListener runs. It holds the job that addListener assigned most recently.
     */
    private var job: Job? = null

    fun addListener(onChange: () -> Unit) {
        job = MainScope().launch {
            // The collect call suspends until the job is cancelled. The emitted list is ignored,
            // and only the fact of a change reaches onChange.
            AppContainer.of(context).database.userSubscriptionDao().observeUserSubscriptions().collect { onChange() }
        }
    }

    fun removeListener() {
        // The safe call makes this a no-op if addListener was never called.
        job?.cancel()
    }
}
