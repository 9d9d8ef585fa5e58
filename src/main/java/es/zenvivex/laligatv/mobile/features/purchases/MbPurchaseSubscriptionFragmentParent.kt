/*
 * Runs the subscription purchase flow inside a bottom sheet. After inflation it asks the subclass
 * to load content, then reacts to several observable streams. Purchase status from the
 * activity-scoped view model toggles a touch-blocking loading overlay and swaps either the plan
 * list or an empty state into one container. A launch action hands the purchase to the
 * fragment-scoped websocket view model, whose result opens a success, error or timeout sheet. The
 * shared activity-scoped model carries dismiss and category requests, and is reset when this
 * fragment is destroyed.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.android.billingclient.api.ProductDetails
import com.coliseum.therugbynetwork.R
import databinding.PurchaseSubscriptionBinding
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.WebsocketState
import es.zenvivex.laligatvott.domain.model.InAppBO
import events.Event
import navigation.FragmentNavigator

abstract class MbPurchaseSubscriptionFragmentParent : BaseBottomSheetFragment() {

    override val title: String get() = getString(R.string.subscription_plus)

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view tree is not held once the view
     * is gone.
     */
    private var binding: PurchaseSubscriptionBinding? = null

    /**
     * Scoped to this fragment, unlike the two activity-scoped models below, so each sheet instance
     * gets its own websocket model.
     */
    private val websocketViewModel: MbWebsocketViewModel by viewModels()

    /**
     * Last plans shown; selectCategory ignores any selection while this is still empty.
     */
    private var products: List<ProductDetails> = emptyList()

    val viewModel: MbPurchaseSubscriptionFragmentParentViewModel by activityViewModels()

    val sharedViewModel: SharedPurchaseViewModel by activityViewModels()

    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    val getBinding: PurchaseSubscriptionBinding get() = binding!!

    abstract fun onDialogDismissed()
    abstract fun onSuccessConfirmed()

    abstract fun loadContent()
    abstract fun onDismissRequested()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurchaseSubscriptionBinding.inflate(inflater, container, false)
        val root = getBinding.root
        setupRoot(root)
        return rootView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared model is activity-scoped and outlives this fragment, so it is reset here to
        // give the next sheet a clean start.
        sharedViewModel.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the websocket before the view goes away, so a late result cannot reach a view
        // that no longer exists.
        websocketViewModel.disconnect()
        sharedViewModel.actions.removeObservers(viewLifecycleOwner)
        sharedViewModel.status.removeObservers(viewLifecycleOwner)
        // Cleared last, after every step above that might still touch the views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content loads before the observers are registered; LiveData then delivers any current
        // value at once, so every handler runs with the binding already in place.
        initLayout()
        initWebsocketObserver()
        initStatusObserver()
        initActionsObserver()
        initSharedStatusObserver()
        initSharedActionObserver()
    }

    /**
     * Reads the overlay's visibility, so it follows showLoading and hideLoading directly.
     */
    fun isLoading(): Boolean = getBinding.llLoading.visibility == View.VISIBLE

    private fun showLoading() {
        // Mirrors the overlay state into the shared model so other screens can read it.
        sharedViewModel.setLoading(true)
        getBinding.llLoading.visibility = View.VISIBLE
        getBinding.llLoading.setOnTouchListener { v, event ->
            consumeTouchEvent(v, event)
        }
    }

    private fun hideLoading() {
        sharedViewModel.setLoading(false)
        getBinding.llLoading.visibility = View.GONE
    }

    private fun initLayout() {
        loadContent()
    }

    fun submitSubscriptions(subscriptions: List<InAppBO>) {
        viewModel.initSubscriptions(subscriptions)
    }

    private fun initStatusObserver() {
        viewModel.purchaseState.observe(viewLifecycleOwner, ::observerPruchaseStatus)
    }

    private fun initActionsObserver() {
        viewModel.subscriptions.observe(viewLifecycleOwner, ::observerPurchaseActions)
    }

    private fun observerPruchaseStatus(event: Event<PurchaseStatus>) {
        // A null content is skipped, so the event causes no UI change.
        event.content?.let { action ->
            when (action) {
                is PurchaseStatus.PurchaseCancelled -> hideLoading()
                is PurchaseStatus.NoPurchasesAvailable ->{
                    hideLoading()
                    showEmptyState()
                }
                is PurchaseStatus.ProductsAvailable -> {  hideLoading()
                                                   showPlans(action.plans) }
                is PurchaseStatus.PurchaseOnLoading -> showLoading()
                is PurchaseStatus.PurchaseError -> {
                    hideLoading()
                    showErrorDialog()
                }
            }
        }
    }

    private fun observerPurchaseActions(event: Event<PurchaseAction>) {
        event.content?.let { action ->
            when (action) {
                is PurchaseAction.LAUNCH_PURCHASE_FOR_ANALYTICS -> observerLaunch(action)
            }
        }
    }

    private fun observerLaunch(action: PurchaseAction.LAUNCH_PURCHASE_FOR_ANALYTICS) {
        // isProduct is false because this path handles subscriptions.
        websocketViewModel.startPurchaseFlow(action.purchase, action.details, action.user, isProduct = false)
    }

    private fun showSuccessDialog() {
        // Not cancelable, so the sheet can only close through its confirm callback, which calls
        // onSuccessConfirmed.
        MbSheetPurchaseSuccess { onSuccessConfirmed() }
            .apply { isCancelable = false }
            .show(parentFragmentManager, "")
    }

    private fun showErrorDialog() {
        MbSheetPurchaseError { onDialogDismissed() }
            .apply { isCancelable = false }
            .show(parentFragmentManager, "")
    }

    // Swallows touches so nothing behind the loading overlay can be tapped
    private fun consumeTouchEvent(v: View?, event: MotionEvent?): Boolean = true

    private fun showPlans(plans: List<ProductDetails>) {
        // Saved so that selectCategory can later check that plans have arrived.
        products = plans
        // Uses the same container as showEmptyState, so the plan list and the empty state replace
        // each other.
        FragmentNavigator.replaceFragment(
            targetFragment = this,
            containerId = R.id.subscriptions_container,
            destination = MbSelectPlanFragment(plans),
            tag = "select_plan_fragment"
        )
    }

    private fun initWebsocketObserver() {
        websocketViewModel.uiState.observe(viewLifecycleOwner, ::observerWebsocket)
    }

    private fun observerWebsocket(event: Event<WebsocketState>) {
        event.content?.let { action ->
            when (action) {
                is WebsocketState.Error -> {
                    hideLoading()
                    showErrorDialog()
                }
                is WebsocketState.Success -> {
                    hideLoading()
                    showSuccessDialog()
                    // Telemetry is sent only after a websocket success, never on error or timeout.
                    viewModel.sendTelemetry()
                }
                is WebsocketState.Timeout -> {
                    hideLoading()
                    showErrorDialogTimeout()
                }
            }
        }
    }

    private fun showErrorDialogTimeout() {
        MbSheetTimeOutError { onDialogDismissed() }
            .apply { isCancelable = false }
            .show(parentFragmentManager, "")
    }

    private fun initSharedActionObserver() {
        // Unlike the other observers, this receives raw actions that are not wrapped in Event.
        sharedViewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                is SharedPurchaseAction.Dismiss -> onDismissRequested()
                is SharedPurchaseAction.SelectCategory -> selectCategory(action.categoryId, action.categoryName)
                // Any other action, or none, does nothing here.
                else -> Unit
            }
        }
    }

    private fun selectCategory(categoryId: String, categoryName: String) {
        val productDetails = sharedViewModel.productDetails
        val product = sharedViewModel.product

        // All three must be present. For example, a category picked before ProductsAvailable
        // arrives leaves products empty, and nothing happens.
        if (products.isNotEmpty() && productDetails != null && product != null) {
            // Both view models receive the same category and product type, so their later purchase
            // data match.
            viewModel.setCategory(categoryId, categoryName, product.type)
            websocketViewModel.setCategory(categoryId, categoryName, product.type)
            // A purchase launches only while the fragment has an activity.
            if (activity != null) viewModel.launchPurchase(productDetails)
        }
    }

    private fun initSharedStatusObserver() {
        sharedViewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                is SharedPurchaseStatus.Idle -> hideLoading()
                is SharedPurchaseStatus.Loading -> showLoading()
                is SharedPurchaseStatus.AlreadySubscribed -> showAlreadySubscribedDialog()
                else -> Unit
            }
        }
    }

    private fun showAlreadySubscribedDialog() {
        // Shows nothing if the fragment is detached or no subscription info is available.
        if (!FragmentNavigator.isAttached(this)) return
        val subscription = viewModel.getSubscriptionInfo() ?: return

        MbSheetAlreadySubscribed(
            paymentProvider = subscription.provider,
            subscriptionLogo = subscription.logoUrl,
            expirationDate = subscription.expirationDate,
            close = { onDialogDismissed() },
            onManageSubscription = { startActivity(Intent(Intent.ACTION_VIEW, subscription.getStoreUri("com.coliseum.therugbynetwork"))) },
        ).apply {
            isCancelable = false
        }.show(parentFragmentManager, "")
    }

    private fun showEmptyState() {
        FragmentNavigator.replaceFragment(
            targetFragment = this,
            containerId = R.id.subscriptions_container,
            destination = MbProductEmptyErrorFragment(),
            tag = "product_empty_fragment"
        )

    }
}
