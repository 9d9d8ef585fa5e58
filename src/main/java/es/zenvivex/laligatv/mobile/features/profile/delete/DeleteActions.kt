/*
 * Declares the answer types of the three account-deletion sheets, each a sealed class of
 * singletons that the sheet view models post as LiveData values.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

/** The confirm sheet's answers: Confirm runs the deletion, Cancel only closes the sheet. */
sealed class ConfirmDeleteAction {
    object Cancel : ConfirmDeleteAction()
    object Confirm : ConfirmDeleteAction()
}

/** The "account deleted" sheet's answer: the user has read it. */
sealed class DeleteAccountOkAction {
    object DeleteAccountOkDoneAction : DeleteAccountOkAction()
}

/** The blocking-subscriptions sheet's answers. */
sealed class DeleteSubscriptionErrorAction {
    /**
     * Dismiss and Accept are separate objects, so an observer can tell closing the sheet apart
     * from accepting it.
     */
    object Dismiss : DeleteSubscriptionErrorAction()
    object Accept : DeleteSubscriptionErrorAction()
}
