/*
 * Shows the user's current subscription. It filters the stored user subscriptions, wraps them in a
 * PurchaseInfo, and fills the plan, price, description, provider and category views from it. For
 * Google and Apple it asks the view model for a store price, which comes back through the price
 * observer. Team and competition names come from view model LiveData that is observed once their
 * fetch has started. The binding exists only between onCreateView and onDestroyView, and
 * subscriptionInfoManager is assigned only when the filtered list is not empty.
 */
package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import subscriptioninfo.PurchaseInfo
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import base.BaseFragment
import java.util.Locale
import sh.FragmentSubscriptionsBinding
import wi.SubscriptionListUtils

class MbYourSubscriptionFragment : BaseFragment() {

    // Binding
    private var binding: FragmentSubscriptionsBinding? = null

    override fun getTitle(): String =
        getString(R.string.your_suscription);

    private val viewModel: MbYourSubscriptionViewModel by viewModels()

    /**
     * Assigned only in loadSubscription, and only when at least one filtered subscription exists,
     * so every use after that point depends on that call having succeeded.
     */
    private lateinit var subscriptionInfoManager: PurchaseInfo

    private fun requireBinding(): FragmentSubscriptionsBinding {
        // requireNotNull throws IllegalArgumentException when this is called before onCreateView
        // or after onDestroyView.
        return requireNotNull(binding)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSubscriptionsBinding.inflate(inflater, container, false)
        bindRoot(requireBinding().root)
        return rootView()
    }

    private fun observeStatus() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Price shows the formatted store price in the period field and NoPrice hides that field.
        viewModel.price.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                is SubscriptionPriceState.Price -> {
                    requireBinding().subscriptionPeriod.visibility = View.VISIBLE
                    requireBinding().subscriptionPeriod.text =
                        subscriptionInfoManager.formatPrice(requireContext(), status.price)
                }
                is SubscriptionPriceState.NoPrice -> {
                    requireBinding().subscriptionPeriod.visibility = View.GONE
                }
            }
        })
    }

    private fun requestStorePrice() {
        viewModel.getPriceFromStore(requireActivity(), subscriptionInfoManager.productId)
    }

    private fun loadSubscription() {
        val filtered = SubscriptionListUtils.filterUserSubscriptions(SubscriptionsUtils.getUserSubscriptions())
        // With no matching subscription, the views keep their layout defaults and no price, team
        // or competition request is made.
        if (filtered.isEmpty()) return

        subscriptionInfoManager = PurchaseInfo(filtered)

        val planText = subscriptionInfoManager.getPlanText(requireContext())
        val canManage = subscriptionInfoManager.canManageSubscription(requireContext())

        requireBinding().subscriptionPrice.text = subscriptionInfoManager.primaryPeriodText

        // Free plans hide the trial block, and only non-free plans get a description text.
        if (subscriptionInfoManager.isFree) {
            requireBinding().subscriptionTrialLayout.visibility = View.GONE
        } else {
            requireBinding().subscriptionDescription.text =
                subscriptionInfoManager.getDescriptionText(requireContext())
        }
        requireBinding().subscriptionPlan.text = planText

        val provider = subscriptionInfoManager.provider
        // Google and Apple show the uppercased provider name with a store icon and request a store
        // price; only Google can show the manage button. RokuPay keeps its name as written and
        // hides the icon. Any other provider gets a web icon. RokuPay and other providers show a
        // provider hint in the period field instead of a price.
        when (provider) {
            PaymentProvider.Google -> {
                requireBinding().subscriptionProvider.text =
                    provider.name.uppercase(Locale.getDefault())
                requireBinding().subscriptionProviderIcon.setImageResource(R.drawable.ic_android_subscription_icon)
                if (canManage) {
                    setupManageButton()
                }
                requestStorePrice()
            }
            PaymentProvider.Apple -> {
                requireBinding().subscriptionProvider.text =
                    provider.name.uppercase(Locale.getDefault())
                requireBinding().subscriptionProviderIcon.setImageResource(R.drawable.ic_apple_subscription_icon)
                requestStorePrice()
            }
            PaymentProvider.RokuPay  -> {
                requireBinding().subscriptionProvider.text =
                    provider.name
                requireBinding().subscriptionProviderIcon.setVisibility(View.GONE)
                requireBinding().subscriptionPeriod.text = subscriptionInfoManager.getProviderHint(requireContext())
            }
            else -> {
                requireBinding().subscriptionProvider.text =
                    provider.name.uppercase(Locale.getDefault())
                requireBinding().subscriptionProviderIcon.setImageResource(R.drawable.ic_web)
                requireBinding().subscriptionPeriod.text = subscriptionInfoManager.getProviderHint(requireContext())
            }
        }

        // A Team primary category shows both the team and its competition, and a Competition
        // primary category shows only the competition. Any other primary type falls back to the
        // secondary categoryType.
        when (subscriptionInfoManager.primaryCategoryType) {
            CategoryType.Team -> {
                setupTeam()
                setupCompetition(subscriptionInfoManager.getCompetitionId())
            }
            CategoryType.Competition -> {
                setupCompetition(subscriptionInfoManager.getCompetitionId())
            }
            else -> applyDefaultCategory()
        }
    }

    private fun applyDefaultCategory() {
        // In the fallback, a Competition categoryType shows the team and a Sport categoryType
        // shows the competition; any other type leaves both layouts hidden.
        when (subscriptionInfoManager.categoryType) {
            CategoryType.Competition ->
                setupTeam()
            CategoryType.Sport ->
                setupCompetition(subscriptionInfoManager.getCompetitionId())
            else -> return
        }
    }

    private fun setupTeam() {
        requireBinding().subscriptionTeamLayout.visibility = View.VISIBLE
        viewModel.getTeam(
            competitionId = subscriptionInfoManager.getCompetitionId(),
            teamId = subscriptionInfoManager.getTeamId()
        )
        // A new observer is added on each call, so the team name text follows every value the view
        // model posts.
        viewModel.teamName.observe(viewLifecycleOwner) {
            requireBinding().subscriptionTeamName.text = it
        }
    }

    private fun setupCompetition(competitionId: String) {
        requireBinding().subscriptionCompetitionLayout.visibility = View.VISIBLE
        viewModel.fetchCompetition(competitionId)

        viewModel.competitionName.observe(viewLifecycleOwner) {
            requireBinding().subscriptionCompetitionName.text = it
        }
    }

    private fun setupManageButton() {
        // Returns before touching the button if no subscription was loaded.
        if (!this::subscriptionInfoManager.isInitialized)
            return

        requireBinding().subscriptionManageButton.visibility = View.VISIBLE
        requireBinding().subscriptionManageButton.setOnClickListener {
            openStoreLink(it)
        }
    }

    private fun openStoreLink(view: View) {
        // The app package name is passed so the store URI can point at this app's subscription;
        // ACTION_VIEW lets the system pick an activity to open it.
        val uri = subscriptionInfoManager.getStoreUri("com.coliseum.therugbynetwork")

        Intent(Intent.ACTION_VIEW, uri).also {
            startActivity(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The price observer is registered before loadSubscription, which may trigger the store
        // price request.
        observeStatus()
        loadSubscription()

        // The analytics hierarchy is built from this screen's name and passed to the view model
        // once the view exists.
        val screenHierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_TU_SUSCRIPCION).build()
        viewModel.viewCreated(screenHierarchy)
    }
}
