package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import entity.Team
import es.zenvivex.laligatvott.localData.entities.Product

/** What Continue on the plan list leads to. */
sealed class ConfirmDeleteAction {
    object NoItems : ConfirmDeleteAction()
    object ActiveSubscription : ConfirmDeleteAction()
    object EmptyCategory : ConfirmDeleteAction()
    data class DeleteCancelledAction(val product: Product) : ConfirmDeleteAction()
    data class DeleteConfirmedAction(val teams: List<Team>) : ConfirmDeleteAction()
}
