package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

/** The store price of the subscription: DeleteCancelledAction carries it, DeleteConfirmedAction says there is none. */
sealed class ConfirmDeleteAction {
    data class DeleteCancelledAction(val price: String) : ConfirmDeleteAction()
    object DeleteConfirmedAction : ConfirmDeleteAction()
}
