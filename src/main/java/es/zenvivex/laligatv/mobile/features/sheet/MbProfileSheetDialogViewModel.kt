/*
 * The primary button sets accept before dismiss, so with both observers active the accept handler
 * runs first. An observer that becomes active later gets only the last value each stream holds.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The three-button sheet: the primary button accepts and closes, the other two only close. */
class MbProfileSheetDialogViewModel : ViewModel() {

    private val dismiss = MutableLiveData<Unit>()
    private val accept = MutableLiveData<Unit>()

    fun dismissEvent(): LiveData<Unit> = dismiss

    fun acceptEvent(): LiveData<Unit> = accept

    fun onPrimaryButtonClicked() {
        accept.value = Unit
        dismiss.value = Unit
    }

    fun onSecondaryButtonClicked() {
        dismiss.value = Unit
    }

    fun onTertiaryButtonClicked() {
        dismiss.value = Unit
    }
}
