/*
 * Attaches a lifecycle-free observer to the stored user's LiveData and hands each non-null user to
 * the callback.
 */
package es.zenvivex.laligatvott.localDataSource.listeners

import android.content.Context
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.localData.entities.User

/** Calls back with the stored user each time it is saved. */
class CmUserListener(private val context: Context) {

    fun listen(onUser: (User) -> Unit) {
        // observeForever is bound to no lifecycle, so this observer stays registered. Null
        // emissions are skipped by let.
        AppContainer.of(context).database.userDao().observeUser().observeForever { it?.let(onUser) }
    }

    /**
     * This registers another observer exactly as listen does. It is not a one-shot read.
     */
    fun requestUser(onUser: (User) -> Unit) = listen(onUser)
}
