/*
 * Shows a subscription advertisement screen during onboarding. When the view is created, it asks
 * its own view model to load a subscription configuration, then binds the image and texts whenever
 * the status LiveData emits. The action button passes the legal-acceptance flag from the
 * activity-scoped parent view model to the screen's view model. That view model answers through
 * the action LiveData, either opening the app through ActivityNavigator or asking the parent to
 * accept the current policy. The view binding exists only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.SubscriptionAdvertisementBinding
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import images.ImageLoader
import images.ImageRequest
import navigation.ActivityNavigator
import text.TextResolver

@AndroidEntryPoint
class MbSubscriptionAdvertisementFragment : Fragment() {

    private var _binding: SubscriptionAdvertisementBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, so callbacks that touch it
     * are tied to viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    private val viewModel: MbSubscriptionAdvertisementViewModel by viewModels()
    /**
     * Shared with the hosting activity, so the legal-acceptance state outlives this fragment's
     * view.
     */
    private val parentViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _binding = SubscriptionAdvertisementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the observers are attached, but LiveData still delivers its latest
        // value once it is observed.
        viewModel.loadSubscriptionConfiguration()

        setupClickListeners()
        initActionListener()
        initStatusListener()
    }

    private fun setupClickListeners() {
        binding.layoutButton.btnAction.setOnClickListener {
            viewModel.onActionClicked(parentViewModel.legalAccepted)
        }
    }

    private fun initActionListener() {
        viewModel.action.observe(viewLifecycleOwner) {
            when (it) {
                AdvertisementAction.OpenApp -> {
                    ActivityNavigator.navigate(activity)
                }
                AdvertisementAction.AcceptPolicy -> {
                    parentViewModel.acceptCurrentPolicy()
                }
            }
        }
    }

    private fun initStatusListener() {
        viewModel.status.observe(viewLifecycleOwner) {
            bindConfiguration(it)
        }
    }

    private fun bindConfiguration(configuration: SubscriptionConfiguration) {
        ImageLoader.load(ImageRequest(binding.layoutSubscriptionsWeb.ivSubscriptionsImage,
            TextResolver.resolve(configuration.images.profile)))
        binding.layoutSubscriptionsWeb.tvSubscriptionsUpgradeToPlus.text =
            TextResolver.resolve(configuration.texts.subscriptionsUpgradeToPlus)
        binding.layoutSubscriptionsWeb.tvSubscriptionsWebRedirection.text =
            HtmlCompat.fromHtml(TextResolver.resolve(configuration.texts.subscriptionsWebRedirection),
                HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
