/*
 * Keeps the purchase flow's choices in one shared view model. selectSubscription stores the chosen
 * store product and plan, and selectCompetition or selectTeam stores the category and posts the
 * requests that move the flow on. status starts at ShowBack and can switch to AlreadySubscribed,
 * while state records whether a team was chosen. clear and reset undo the category choice and
 * leave the stored plan untouched.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.Product

/** The team picker shares the purchase flow's activity-scoped model. */
typealias SelectTeamViewModel = SharedPurchaseViewModel

/**
 * Shared by the purchase sheet and its plan, competition and team screens (activity scope): the
 * chosen plan and store product, and the category chosen for it, which launches the purchase.
 */
class SharedPurchaseViewModel : ViewModel() {

    /**
     * Nullable so that clear can post null; observers must ignore a null value.
     */
    private val mutableActions = MutableLiveData<SharedPurchaseAction?>()
    val actions: LiveData<SharedPurchaseAction?> = mutableActions

    private val mutableStatus = MutableLiveData<SharedPurchaseStatus>(SharedPurchaseStatus.ShowBack)
    val status: LiveData<SharedPurchaseStatus> = mutableStatus

    private val mutableState = MutableLiveData<TeamSelectionState>(TeamSelectionState.Idle)

    /**
     * Null until selectSubscription is called, and only this class sets it.
     */
    var productDetails: ProductDetails? = null
        private set
    var product: Product? = null
        private set

    private var selectedCategoryId: String? = null
    /**
     * A plain field rather than LiveData; onBackPressed is the only place that reads it.
     */
    private var loading = false

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun selectSubscription(productDetails: ProductDetails, product: Product) {
        this.productDetails = productDetails
        this.product = product
    }

    /**
     * Competitions and teams take the same path; only selectTeam also marks the team state
     * Selected.
     */
    fun selectCompetition(categoryId: String, categoryName: String) = selectCategory(categoryId, categoryName)

    fun selectTeam(categoryId: String, categoryName: String) {
        selectCategory(categoryId, categoryName)
        mutableState.value = TeamSelectionState.Selected
    }

    /**
     * Sets two values in a row: an observer active at that moment gets SelectCategory and then
     * Selected, while one that attaches later sees only Selected.
     */
    private fun selectCategory(categoryId: String, categoryName: String) {
        selectedCategoryId = categoryId
        mutableActions.value = SharedPurchaseAction.SelectCategory(categoryId, categoryName)
        mutableActions.value = SharedPurchaseAction.Selected
    }

    /**
     * True from a category choice until clear or reset is called.
     */
    fun hasSelection(): Boolean = selectedCategoryId != null

    fun showAlreadySubscribed() {
        mutableStatus.value = SharedPurchaseStatus.AlreadySubscribed
    }

    fun onBackClicked() {
        mutableActions.value = SharedPurchaseAction.Dismiss
    }

    /** While a purchase is loading the back press is consumed here. */
    fun onBackPressed(): Boolean = loading

    fun state(): LiveData<TeamSelectionState> = mutableState

    fun load() {
        mutableState.value = TeamSelectionState.Idle
    }

    /** Forgets the chosen category and the last request; the chosen plan stays. */
    fun clear() {
        selectedCategoryId = null
        mutableActions.value = null
    }

    fun clearSelection() = clear()

    /**
     * Also returns status to its starting value, ShowBack.
     */
    fun reset() {
        clear()
        mutableStatus.value = SharedPurchaseStatus.ShowBack
    }

    fun resetState() = reset()
}
