package es.zenvivex.laligatv.mobile.features.profile.consents

import models.DeleteAccountErrorBO

/** What the consents screen does after a request: consents saved, account deleted, deletion blocked by subscriptions, leave after deletion. */
sealed class ConfirmDeleteAction {
    object DeleteConfirmedAction : ConfirmDeleteAction()
    object DeleteCancelledAction : ConfirmDeleteAction()
    object DeleteSuccess : ConfirmDeleteAction()
    class SubscriptionsError(val subscriptionList: List<DeleteAccountErrorBO>) : ConfirmDeleteAction()
}
