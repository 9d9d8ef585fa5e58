/*
 * Backs the three account-deletion bottom sheets with view models that turn button taps into
 * LiveData values. Each method posts one singleton answer. LiveData keeps its last value, so an
 * observer that attaches later still receives the most recent tap.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The confirm sheet: confirming runs the deletion (Confirm), cancelling only closes it. */
class MbSheetConfirmDeleteAccountViewModel : ViewModel() {
    private val actions = MutableLiveData<ConfirmDeleteAction>()

    fun actions(): LiveData<ConfirmDeleteAction> = actions

    fun cancel() {
        // setValue runs synchronously and requires the main thread, so these methods must be
        // called from UI callbacks.
        actions.value = ConfirmDeleteAction.Cancel
    }

    fun confirm() {
        actions.value = ConfirmDeleteAction.Confirm
    }
}

/**
 * Backs the account-deleted sheet, where onOk is the only answer.
 */
class MbSheetDeleteAccountOkViewModel : ViewModel() {
    private val actions = MutableLiveData<DeleteAccountOkAction>()

    fun actions(): LiveData<DeleteAccountOkAction> = actions

    fun onOk() {
        actions.value = DeleteAccountOkAction.DeleteAccountOkDoneAction
    }
}

/**
 * Backs the blocking-subscriptions sheet. It exposes action as a read-only property rather than
 * through an actions() method as the other two do.
 */
class MbErrorDeleteAccountSubscriptionViewModel : ViewModel() {
    private val mutableAction = MutableLiveData<DeleteSubscriptionErrorAction>()
    val action: LiveData<DeleteSubscriptionErrorAction> = mutableAction

    fun onAcceptClick() {
        mutableAction.value = DeleteSubscriptionErrorAction.Accept
    }

    fun onDismissClick() {
        mutableAction.value = DeleteSubscriptionErrorAction.Dismiss
    }
}
