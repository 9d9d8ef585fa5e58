/*
 * Lists the one-off results of consent and account-deletion requests. Only SubscriptionsError
 * carries data: the DeleteAccountErrorBO entries that blocked the deletion.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import models.DeleteAccountErrorBO

/** What the consents screen does after a request: consents saved, account deleted, deletion blocked by subscriptions, leave after deletion. */
sealed class ConsentsAction {
    object ConsentsSaved : ConsentsAction()
    object LeaveAfterDeletion : ConsentsAction()
    object DeleteSuccess : ConsentsAction()
    class SubscriptionsError(val subscriptionList: List<DeleteAccountErrorBO>) : ConsentsAction()
}
