package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider

class MbSheetAlreadySubscribedViewModel : ViewModel() {
    private val statusLiveData = MutableLiveData<StatusEvent>()
    private val status: LiveData<StatusEvent> = statusLiveData
    private val actionsLiveData = MutableLiveData<ActionEvent>()
    private val actions: LiveData<ActionEvent> = actionsLiveData

    // A collapsed sheet is treated as closed.
    fun onSheetStateChanged(newState: Int) {
        // With the fragment's zero peek height, collapsed means the sheet was dragged out of view.
        // Other states post nothing.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            actionsLiveData.postValue(ActionEvent.Close)
        }
    }

    fun getActions(): LiveData<ActionEvent> {
        return actions
    }

    fun getStatus(): LiveData<StatusEvent> {
        return status
    }


    fun onManageClicked() {
        actionsLiveData.postValue(ActionEvent.ManageSubscription)
    }

    fun onCloseClicked() {
        actionsLiveData.postValue(ActionEvent.Close)
    }

    fun onDismissClicked() {
        actionsLiveData.postValue(ActionEvent.Close)
    }

    fun loadSubscriptionStatus(paymentProvider: PaymentProvider, expirationDate: String) {
        when (paymentProvider) {
            PaymentProvider.Google -> showGooglePlayStatus()
            PaymentProvider.Apple -> showAppStoreStatus()
            else -> showWebSubscriptionStatus(expirationDate)
        }
    }

    private fun showGooglePlayStatus() {
        // Set, not posted: two posts before the main thread runs would deliver only Hide.
        statusLiveData.setValue(StatusEvent.ShowExpiration(R.string.already_subscribed_text_google))
        // Only this path emits Hide, which reveals the manage button.
        statusLiveData.setValue(StatusEvent.Hide)
    }

    private fun showAppStoreStatus() {
        statusLiveData.postValue(StatusEvent.ShowExpiration(R.string.already_subscribed_text_apple))
    }

    private fun showWebSubscriptionStatus(expirationDate: String) {
        // setValue delivers at once to an active observer and must run on the main thread, as it
        // does when the fragment calls this once its view has started.
        statusLiveData.setValue(StatusEvent.ShowTitle(R.string.already_subscribed_title_web))
        // Example: "" picks already_subscribed_text_web, while a non-empty date picks the _date
        // variant, which receives the date as its argument.
        val dateFormat = if (expirationDate.isEmpty()) {
            R.string.already_subscribed_text_web
        } else {
            R.string.already_subscribed_text_web_date
        }
        statusLiveData.setValue(StatusEvent.ShowExpiration(dateFormat, expirationDate))
    }
}
