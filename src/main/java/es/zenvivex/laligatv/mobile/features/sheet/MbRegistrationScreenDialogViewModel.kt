/*
 * Exposes one LiveData for the sheet's variant and three Unit streams for login, registration and
 * close; each is backed by a private mutable field. status holds no value until setPaymentRequired
 * is called. The sheet passes its BottomSheetBehavior state changes to onSheetStateChanged.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The registration sheet's texts (payment required or not) and its buttons; dragging the sheet
 * down closes it like the close button.
 */
class MbRegistrationScreenDialogViewModel : ViewModel() {

    private val mutableStatus = MutableLiveData<RegistrationSheetVariant>()
    private val mutableLoginEvents = MutableLiveData<Unit>()
    val loginEvents: LiveData<Unit> = mutableLoginEvents
    private val mutableRegistrationEvents = MutableLiveData<Unit>()
    val registrationEvents: LiveData<Unit> = mutableRegistrationEvents
    private val mutableCloseEvents = MutableLiveData<Unit>()
    val closeEvents: LiveData<Unit> = mutableCloseEvents

    fun status(): LiveData<RegistrationSheetVariant> = mutableStatus

    fun setPaymentRequired(paymentRequired: Boolean) {
        mutableStatus.value = if (paymentRequired) RegistrationSheetVariant.PaymentRequired else RegistrationSheetVariant.Guest
    }

    fun onRegisterClick() {
        mutableRegistrationEvents.value = Unit
    }

    fun onLoginClick() {
        mutableLoginEvents.value = Unit
    }

    fun onCloseClick() {
        mutableCloseEvents.value = Unit
    }

    fun onSheetStateChanged(newState: Int) {
        // Only STATE_COLLAPSED closes the sheet. Other states, such as STATE_EXPANDED or
        // STATE_HIDDEN, send nothing, so reaching the collapsed height counts the same as tapping
        // close.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) mutableCloseEvents.value = Unit
    }
}
