/*
 * Runs the subscription plan-selection screen. Product details given to the constructor go to a
 * screen-scoped view model when the view is created. That view model replies with a product event,
 * which fills the list, and with actions that choose the next screen. The list adapter's callback
 * records the chosen product in both that view model and an activity-scoped shared view model, so
 * other purchase screens see the same selection. Continue asks the screen view model for an
 * action, while back and back-button visibility go through the shared view model.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.android.billingclient.api.ProductDetails
import com.coliseum.therugbynetwork.R
import databinding.MbSelectPlanBinding
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSubscriptionProductsAdapter
import es.zenvivex.laligatv.mobile.features.purchases.SharedPurchaseStatus
import es.zenvivex.laligatv.mobile.features.purchases.SharedPurchaseViewModel
import es.zenvivex.laligatvott.localData.entities.Product
import entity.Team
import navigation.navigate
import subscriptions.SubscriptionFragment

class MbSelectPlanFragment() : SubscriptionFragment() {

    private lateinit var binding: MbSelectPlanBinding

    /**
     * Scoped to the activity, so it is shared with other fragments hosted there. The plan view
     * model below lives only as long as this fragment.
     */
    private val sharedViewModel: SharedPurchaseViewModel by activityViewModels()
    private val planViewModel: MbSelectPlanViewModel by viewModels()

    /**
     * Stays empty unless the secondary constructor set it. A fragment rebuilt through the
     * no-argument constructor starts with an empty list.
     */
    private var products: List<ProductDetails> = emptyList()


    constructor(productDetails: List<ProductDetails>) : this() {
        this.products = productDetails
    }

    private fun configureMainActivity() {
        // Only an MbMainActivity host has its video player closed; any other host is left
        // untouched.
        if (requireActivity() is MbMainActivity) {
            val activity = requireActivity()
            (activity as MbMainActivity).closeVideoPlayer()
        }
    }

    private fun showTeamSelection(teams: List<Team>) {
        // Here the shared state is cleared before navigating to team selection. For competitions
        // it is cleared after navigating.
        resetSharedState()
        navigate(
            R.id.subscriptions_container,
            MbSelectTeamFragment(teams),
            "select_team_fragment"
        )
    }

    private fun showCompetitionSelection(product: Product) {
        navigate(
            R.id.subscriptions_container,
            MbSelectCompetitionFragment(product),
            "select_competition_fragment"
        )
    }

    private fun observeActions() {
        planViewModel.state.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PlanSelectionAction.ShowCompetitions -> {
                    showCompetitionSelection(action.product)
                    resetSharedState()
                }

                is PlanSelectionAction.ActiveSubscription -> sharedViewModel.showAlreadySubscribed()
                is PlanSelectionAction.EmptyCategory -> sharedViewModel.clearSelection()
                is PlanSelectionAction.NoItems -> showEmptyError()
                is PlanSelectionAction.ShowTeams -> showTeamSelection(action.teams)
            }
        }
    }

    private fun bindClickListeners() {
        // Both buttons only forward to view models. Any navigation follows from the observed state
        // and status.
        binding.btnContinue.setOnClickListener { onPrimaryClick(it) }
        binding.btnBack.setOnClickListener { onSecondaryClick(it) }
    }

    private fun onPrimaryClick(view: View) {
        planViewModel.onContinueClicked()
    }

    private fun onSecondaryClick(view: View) {
        sharedViewModel.onBackClicked()
    }

    private fun observeStatus() {
        sharedViewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                is SharedPurchaseStatus.ShowBack -> {
                    // Only ShowBack is handled here; every other status is ignored by this screen.
                    showBackButton()
                }

                else -> {}
            }
        }

        planViewModel.productEvent.observe(viewLifecycleOwner) {
            // The adapter is rebuilt only when getContentIfNotHandled returns content. A null
            // result keeps the current adapter.
            it.getContentIfNotHandled()?.let { plan ->
                val adapter = MbSubscriptionProductsAdapter(plan, products) { subscription, product ->
                        planViewModel.selectProduct(product)
                        // The selection goes to both view models. The plan view model can then act
                        // on continue, and the shared view model keeps the subscription for later
                        // screens.
                        sharedViewModel.selectSubscription(subscription, product)
                }
                binding.rvProducts.adapter = adapter
            }
        }
    }

    private fun showBackButton() {
        binding.btnBack.isVisible = true
    }

    private fun resetSharedState() {
        sharedViewModel.resetState()
    }

    private fun showEmptyError() {
        navigate(
            R.id.subscriptions_container,
            MbProductEmptyErrorFragment(),
            "product_empty_fragment"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here; the fragment manager adds the returned
        // root itself.
        binding = MbSelectPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Products are pushed before the observers below are registered, so the first state and
        // product event come from this list.
        planViewModel.onProductDetailsUpdated(products)
        configureMainActivity()
        bindClickListeners()
        observeActions()
        observeStatus()
    }
}
