package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbSharedRecommendedContentViewModel
import fh.showMessage
import oi.navigateSafely
import qd.SportsAdapter
import base.BaseFragment
import re.ExplorerState
import sh.MbSelectSportsBinding
import uh.SportItem

class MbSelectSportsFragment : BaseFragment() {

    private lateinit var binding: MbSelectSportsBinding
    private val sportsViewModel : MbSelectSportsViewModel by viewModels()
    /**
     * Activity-scoped, so this state is shared with other fragments in the same activity.
     */
    private val sharedViewModel : MbSharedRecommendedContentViewModel by activityViewModels()
    private val guestSubscriptionViewModel : MbGuestSubscriptionsParentViewModel by activityViewModels()

    private var onBackPressedCallback : OnBackPressedCallback? = null

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS).build()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MbSelectSportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sportsViewModel.onViewDestroyed()
        // The callback is added to the activity's dispatcher with no lifecycle owner, so it must
        // be removed here or it outlives this view.
        onBackPressedCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        sportsViewModel.onScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.progress.visibility = View.VISIBLE
        sportsViewModel.loadSports()
        loadGuestState()
        bindClickListeners()
        observeActions()
        observeStatus()
    }

    private fun bindClickListeners(){
        // Skip is handled like a back press.
        binding.header.skipButton.setOnClickListener { sportsViewModel.onBackClicked() }
        binding.sportsContent.continueButton.root.setOnClickListener { sportsViewModel.onContinueClicked() }
    }

    private fun loadGuestState() {
        sportsViewModel.setGuestMode(
            guestSubscriptionViewModel.isGuestMode()
        )
    }

    private fun observeActions() {
        sportsViewModel.state.observe(viewLifecycleOwner) {
            when (it){
                is SelectSportsAction.Next -> navigateNextStep()
                is SelectSportsAction.Previous -> navigatePreviousStep()
                is SelectSportsAction.Close -> requireActivity().onBackPressedDispatcher.onBackPressed()
                is SelectSportsAction.ReturnToParent -> if (requireParentFragment() is MbRecommendedContentFragment) sharedViewModel.onSelectionDone()
            }
        }
    }

    private fun navigateNextStep() {
        findNavController().navigateSafely(ExplorerState.nextStepDirections())
    }

    private fun navigatePreviousStep(){
        findNavController().navigateSafely(ExplorerState.previousStepDirections())
    }

    private fun observeStatus() {
        sportsViewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                is SelectSportsStatus.Loaded -> setData(status.sports)
                is SelectSportsStatus.Error -> requireActivity().findViewById<View>(android.R.id.content)
                    .showMessage(getString(status.message))
                // The back callback is registered only once the status reaches Ready, so earlier
                // back presses are not intercepted.
                SelectSportsStatus.Ready -> registerBackCallback()
            }
        }
    }

    private fun registerBackCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback removes itself before delegating, so only the first back press
                // after Ready is intercepted and later presses reach the dispatcher's other
                // callbacks.
                onBackPressedCallback?.remove()
                sportsViewModel.onBackClicked()
            }
        }
        // Non-null here because it was assigned just above.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback!!)
    }

    private fun setData(sports: List<SportItem>) {
        binding.sportsContent.rvCountries.setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(activity?.applicationContext)
        layoutManager.Z(FlexDirection.ROW)
        layoutManager.b0(FlexWrap.NOWRAP)
        binding.sportsContent.rvCountries.layoutManager = layoutManager
        if (sports.isNotEmpty()) {
            binding.sportsContent.emptyState.emptyContainer.visibility = View.GONE
            binding.sportsContent.rvCountries.visibility = View.VISIBLE
        } else {
            binding.sportsContent.emptyState.emptyContainer.visibility = View.VISIBLE
        }
        val countryAdapter =
            SportsAdapter(sports) {
                // Toggles the item in place and hands the whole list over, so the view model sees
                // every item's current selection.
                it.isSelected = !it.isSelected
                sportsViewModel.updateSelectedSports(sports)
                // A full refresh is used because a toggle can affect any item.
                binding.sportsContent.rvCountries.adapter!!.notifyDataSetChanged()
            }
        binding.sportsContent.rvCountries.adapter = countryAdapter
        sportsViewModel.getSports().observe(viewLifecycleOwner) {
            countryAdapter.notifyItemRangeChanged(0, countryAdapter.itemCount)
        }
        // The loading view is hidden only here, once data is set. The Error branch leaves it as it
        // is.
        binding.loadingView.visibility = View.GONE
    }

}
