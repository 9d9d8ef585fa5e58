/*
 * Lists the outcomes of Continue on the plan list. The three cases with nothing to show are
 * singletons, ShowCompetitions carries the chosen Product, and ShowTeams carries the teams to pick
 * from.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import entity.Team
import es.zenvivex.laligatvott.localData.entities.Product

/** What Continue on the plan list leads to. */
sealed class PlanSelectionAction {
    object NoItems : PlanSelectionAction()
    object ActiveSubscription : PlanSelectionAction()
    object EmptyCategory : PlanSelectionAction()
    data class ShowCompetitions(val product: Product) : PlanSelectionAction()
    data class ShowTeams(val teams: List<Team>) : PlanSelectionAction()
}
