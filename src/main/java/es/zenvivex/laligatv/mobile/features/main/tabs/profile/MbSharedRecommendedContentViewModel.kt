/*
 * Relays which favourites were saved through one nullable LiveData status, which callers reset to
 * null with clearValues. Observers must therefore handle null.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the recommended content and the sport and team selectors it opens (activity scope):
 * a selector reports here what it saved, and the recommended content reloads that part.
 */
class MbSharedRecommendedContentViewModel : ViewModel() {

    private val mutableLoadStatus = MutableLiveData<LoadStatus?>()
    val loadStatus: LiveData<LoadStatus?> get() = mutableLoadStatus

    /** The favourite sports were saved. */
    fun onSelectionDone() {
        mutableLoadStatus.value = LoadStatus.SportsChanged
    }

    /** The favourite teams were saved. */
    fun refresh() {
        mutableLoadStatus.value = LoadStatus.TeamsChanged
    }

    /** Posting null keeps a status from being delivered again to a new observer. */
    fun clearValues() {
        // postValue takes effect later on the main thread, so a status set directly after this
        // call is replaced by the null once it runs.
        mutableLoadStatus.postValue(null)
    }
}
