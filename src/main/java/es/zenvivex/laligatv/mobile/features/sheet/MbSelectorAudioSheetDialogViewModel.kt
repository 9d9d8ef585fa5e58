/*
 * A single read-only Unit stream. Every tap on close sets it again, and each tap reaches an active
 * observer even though the value is always Unit.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Closes the audio sheet when its close button is tapped. */
class MbSelectorAudioSheetDialogViewModel : ViewModel() {

    private val _dismissEvents = MutableLiveData<Unit>()
    val dismissEvents: LiveData<Unit> = _dismissEvents

    fun onCloseClick() {
        _dismissEvents.value = Unit
    }
}
