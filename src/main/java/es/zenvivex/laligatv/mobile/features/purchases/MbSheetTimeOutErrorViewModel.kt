/*
 * Turns every way of leaving the timeout sheet into one signal: action becomes true.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Either button, or dragging the sheet down, closes the timeout sheet. */
class MbSheetTimeOutErrorViewModel : ViewModel() {

    private val mutableAction = MutableLiveData<Boolean>()
    val action: LiveData<Boolean> = mutableAction

    fun cancel() {
        // Cancel and accept post the same value, so an observer cannot tell them apart.
        mutableAction.value = true
    }

    fun accept() {
        mutableAction.value = true
    }

    fun onSheetStateChanged(newState: Int) {
        // Only STATE_COLLAPSED counts; every other sheet state is ignored.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) mutableAction.value = true
    }
}
