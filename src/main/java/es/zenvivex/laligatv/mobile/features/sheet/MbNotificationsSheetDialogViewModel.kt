/*
 * Every button sets close. Confirm sets accept first, so with both observers active the accept
 * handler runs before the close handler.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The notifications prompt: confirm accepts and closes; cancel and later only close. */
class MbNotificationsSheetDialogViewModel : ViewModel() {

    private val close = MutableLiveData<Unit>()
    private val accept = MutableLiveData<Unit>()

    fun closeEvent(): LiveData<Unit> = close

    fun acceptEvent(): LiveData<Unit> = accept

    fun onConfirmClick() {
        accept.value = Unit
        close.value = Unit
    }

    fun onCancelClick() {
        close.value = Unit
    }

    fun onLaterClick() {
        close.value = Unit
    }
}
