/*
 * Drives a plan-selection screen. Store product details arrive through onProductDetailsUpdated and
 * are matched against locally stored subscription products; the matches go into productsList and
 * are published once as a plan event. The screen calls selectProduct and then onContinueClicked,
 * which checks for an active subscription and the product's category type, then sets a state
 * action or loads clubs for club products.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import clubs.GetClubsUseCase
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import events.Event
import plans.SubscriptionsPlan
import plans.toSubscriptionsPlan

class MbSelectPlanViewModel(
    private val getClubsUseCase: GetClubsUseCase
) : BaseViewModel() {

    /**
     * Carries screen outcomes, while productEvent carries the matched plans wrapped in Event.
     */
    private val mutableState = MutableLiveData<PlanSelectionAction>()
    val state: LiveData<PlanSelectionAction> = mutableState

    private val mutableProductEvent = MutableLiveData<Event<SubscriptionsPlan>>()
    val productEvent: LiveData<Event<SubscriptionsPlan>> = mutableProductEvent

    /**
     * Only selectProduct sets this. getClubs reads it directly, so getClubs must run after a
     * selection or the read throws.
     */
    private lateinit var productSelected: Product

    var productsList: List<Product> = listOf()

    // Keeps the local products that have an in-app purchase among the store's product details
    @VisibleForTesting
    fun processProductDetails(productDetails: List<ProductDetails>) {
        val subscriptionProducts: List<Product> = SubscriptionsUtils.getProducts().orEmpty()
        val products = mutableListOf<Product>()

        // If either list is empty, the state becomes NoItems and productsList keeps its old value.
        if (productDetails.isNotEmpty() && subscriptionProducts.isNotEmpty()) {
            subscriptionProducts.forEach { localProduct ->
                productDetails.forEach { skuDetails ->
                    localProduct.inApps.firstOrNull { it.productId == skuDetails.productId }?.let {
                        // Each product is added at most once, in local order. For example, if A
                        // has in-apps x and y, B has z, and the details hold x and y, the result
                        // is [A].
                        if (!products.contains(localProduct)) {
                            products.add(localProduct)
                        }
                    }
                }
            }
            productsList = products
            mutableProductEvent.postValue(Event(toSubscriptionsPlan(products)))
        } else {
            mutableState.postValue(PlanSelectionAction.NoItems)
        }
    }

    fun getClubs() {
        executeUseCase({
            val clubsSubscription = getClubsUseCase.execute(Unit)
            // The selected product's category ids act as a filter. With categories 3 and 7, only
            // clubs whose id is 3 or 7 are shown.
            val clubsId = productSelected.categories.map { it.id }

            if (clubsSubscription.isNotEmpty()) {
                val filterClubs = clubsSubscription.filter { clubsId.contains(it.id) }
                mutableState.value = PlanSelectionAction.ShowTeams(filterClubs)
            } else {
                mutableState.postValue(PlanSelectionAction.NoItems)
            }
        }, {
            mutableState.postValue(PlanSelectionAction.NoItems)
        })
    }

    fun selectProduct(product: Product) {
        productSelected = product
    }
    fun onContinueClicked() {
        // Clicks do nothing until a product has been chosen.
        if (!::productSelected.isInitialized) return
        if (SubscriptionsUtils.hasActiveUserSubscription()) {
            mutableState.value = PlanSelectionAction.ActiveSubscription
        } else {
            // Empty and Club types get their own actions, and every other type shows the
            // competitions for the product.
            when (productSelected.type) {
                CategoryType.Empty -> mutableState.value = PlanSelectionAction.EmptyCategory
                CategoryType.Club -> getClubs()
                else -> mutableState.value = PlanSelectionAction.ShowCompetitions(productSelected)
            }
        }
    }

    fun onProductDetailsUpdated(productDetails: List<ProductDetails>) {
        processProductDetails(productDetails)
    }
}
