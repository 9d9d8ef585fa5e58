/*
 * Declares the state, action and event types of the subscription purchase flow. They cover the
 * plan list load, finished store purchases, the requests between the shared purchase view model
 * and its screens, the already-subscribed sheet, and the competition and team pickers. Several of
 * them carry ProductDetails and Purchase from the Play Billing library, or the app's entities.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import entities.Competition
import entity.Team
import es.zenvivex.laligatvott.domain.model.UserBO

/** Loading and outcome of the plan list and of the store purchase. */
sealed class PurchaseStatus {
    object PurchaseOnLoading : PurchaseStatus()
    /**
     * The plans are ProductDetails objects from the Play Billing library.
     */
    data class ProductsAvailable(val plans: List<ProductDetails>) : PurchaseStatus()
    object NoPurchasesAvailable : PurchaseStatus()
    object PurchaseCancelled : PurchaseStatus()
    object PurchaseError : PurchaseStatus()
}

/** A finished store purchase, to confirm with the backend. */
sealed class PurchaseAction {
    /**
     * Bundles the store Purchase with its ProductDetails and the user, so one value holds
     * everything the confirmation needs.
     */
    data class LAUNCH_PURCHASE_FOR_ANALYTICS(
        val purchase: Purchase,
        val details: ProductDetails,
        val user: UserBO
    ) : PurchaseAction()
}

/** What the plan, competition and team screens ask of the purchase sheet. */
sealed class SharedPurchaseAction {
    object Dismiss : SharedPurchaseAction()
    /**
     * SharedPurchaseViewModel posts this value immediately before Selected for the same choice.
     */
    data class SelectCategory(val categoryId: String, val categoryName: String) : SharedPurchaseAction()
    object Selected : SharedPurchaseAction()
}

/**
 * Starts as ShowBack in SharedPurchaseViewModel, which switches it to AlreadySubscribed and resets
 * it to ShowBack; that class never sets Idle or Loading.
 */
sealed class SharedPurchaseStatus {
    object Idle : SharedPurchaseStatus()
    object Loading : SharedPurchaseStatus()
    object ShowBack : SharedPurchaseStatus()
    object AlreadySubscribed : SharedPurchaseStatus()
}

/** Texts of the already-subscribed sheet. */
sealed class StatusEvent {
    /**
     * The date is optional and defaults to null.
     */
    data class ShowExpiration(val res: Int, val date: String? = null) : StatusEvent()
    data class ShowTitle(val res: Int) : StatusEvent()
    object Hide : StatusEvent()
}

sealed class ActionEvent {
    object Close : ActionEvent()
    object ManageSubscription : ActionEvent()
}

/** The competition picker's outcome. */
sealed class MbSelectUiState {
    object Idle : MbSelectUiState()
    /**
     * This class is itself named Competition, so the entity type has to be written out as
     * entities.Competition.
     */
    data class Competition(val competition: entities.Competition) : MbSelectUiState()
    data class Teams(val teams: List<Team>) : MbSelectUiState()
}

/** The team picker's requests. */
sealed class TeamSelectionEvent {
    object Close : TeamSelectionEvent()
    data class TeamChosen(val team: Team) : TeamSelectionEvent()
}

/** The team picker's state: Selected once a team was chosen for the purchase. */
sealed class TeamSelectionState {
    object Idle : TeamSelectionState()
    object Selected : TeamSelectionState()
}
