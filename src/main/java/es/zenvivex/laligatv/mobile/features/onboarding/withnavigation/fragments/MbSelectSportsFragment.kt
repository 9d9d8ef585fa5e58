/*
 * Runs the onboarding sports picker: it inflates the layout, asks the sports view model to
 * refresh, gives it the guest flag and sends skip and continue clicks to it. Two LiveData
 * observers drive the screen. The state observer handles navigation: it moves to the next step,
 * pops back, or tells the shared view model when a save finishes. The events observer fills the
 * list, shows errors or sets up a back handler. Toggling a sport changes the item itself, sends
 * the whole list back to the view model and redraws.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment.findNavController
import com.coliseum.therugbynetwork.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbSharedRecommendedContentViewModel
import ui.ViewAnimations
import es.zenvivex.laligatv.mobile.features.adapters.SportsAdapter
import base.BaseFragment
import sh.MbSelectSportsBinding
import model.SportItem

class MbSelectSportsFragment : BaseFragment() {

    private lateinit var binding: MbSelectSportsBinding
    private val sportsViewModel : MbSelectSportsViewModel by viewModels()
    private val sharedViewModel : MbSharedRecommendedContentViewModel by activityViewModels()
    /**
     * Scoped to the activity, so its legalAccepted value comes from the earlier guest screens and
     * is read once in loadGuestState.
     */
    private val guestSubscriptionViewModel : MbGuestSubscriptionsParentViewModel by activityViewModels()

    /**
     * Nullable so that onDestroyView can remove it whether or not a Loading event ever arrived;
     * the handler also reads it to remove itself.
     */
    private var onBackPressedCallback : OnBackPressedCallback? = null

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS).build()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager attaches the root view itself, so the binding must not attach it to
        // the container.
        binding = MbSelectSportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model lives longer than the view, and LiveData hands its latest value to each
        // new observer, so its state is reset when the view goes away.
        sportsViewModel.clearState()
        // The callback was added to the activity's dispatcher without a lifecycle owner, so it
        // would outlive the view unless it is removed here.
        onBackPressedCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        sportsViewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.progress.visibility = View.VISIBLE
        // Observers are attached after this call, but LiveData still delivers the latest state and
        // event to them once they start.
        sportsViewModel.refresh()
        loadGuestState()
        bindClickListeners()
        observeActions()
        observeStatus()
    }

    private fun bindClickListeners(){
        binding.header.skipButton.setOnClickListener { sportsViewModel.onSkipClick() }
        binding.sportsContent.continueButton.root.setOnClickListener { sportsViewModel.onContinueClick() }
    }

    private fun loadGuestState() {
        sportsViewModel.setGuestFlow(
            guestSubscriptionViewModel.legalAccepted
        )
    }

    private fun observeActions() {
        sportsViewModel.state.observe(viewLifecycleOwner) {
            // Content and OnboardingEmpty both move forward and Empty pops back. Saved acts only
            // when the parent is MbRecommendedContentFragment and does nothing otherwise.
            when (it){
                is MbSelectSportsState.Content, is MbSelectSportsState.OnboardingEmpty -> navigateNextStep()
                is MbSelectSportsState.Empty -> parentFragmentManager.popBackStack()
                is MbSelectSportsState.Saved -> if (requireParentFragment() is MbRecommendedContentFragment) sharedViewModel.onSelectionDone()
            }
        }
    }

    private fun navigateNextStep() {
        findNavController(this).navigate(R.id.onboarding_next)
    }

    private fun observeStatus() {
        sportsViewModel.events.observe(viewLifecycleOwner) { status ->
            when (status) {
                is MbSelectSportsEvent.SportsLoaded -> setData(status.sports)
                is MbSelectSportsEvent.ShowError -> ViewAnimations.showMessage(
                    requireActivity().findViewById<View>(android.R.id.content)!!, getString(status.message))
                // The back callback is registered only once loading starts (onboarding only), so
                // earlier back presses are not intercepted.
                MbSelectSportsEvent.Loading -> registerBackCallback()
            }
        }
    }

    private fun registerBackCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback removes itself before delegating, so only the first back press
                // after Loading is intercepted and later presses reach the dispatcher's other
                // callbacks.
                onBackPressedCallback?.remove()
                sportsViewModel.onSkipClick()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback!!)
    }

    private fun setData(sports: List<SportItem>) {
        // A Flexbox manager with ROW and NOWRAP keeps all sport chips on a single line.
        binding.sportsContent.rvCountries.setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(activity?.applicationContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.NOWRAP
        binding.sportsContent.rvCountries.layoutManager = layoutManager
        if (sports.isNotEmpty()) {
            binding.sportsContent.emptyState.emptyContainer.visibility = View.GONE
            binding.sportsContent.rvCountries.visibility = View.VISIBLE
        } else {
            // In the empty case only the empty container is shown, and the list's visibility stays
            // as it was.
            binding.sportsContent.emptyState.emptyContainer.visibility = View.VISIBLE
        }
        val sportsAdapter =
            SportsAdapter(sports) {
                // The item inside the shared list is changed directly, so the same list object
                // passed to the view model already carries the new flag.
                it.isFavorite = !it.isFavorite
                sportsViewModel.updateSelectedSports(sports)
                binding.sportsContent.rvCountries.adapter!!.notifyDataSetChanged()
            }
        binding.sportsContent.rvCountries.adapter = sportsAdapter
        // A new observer is added on each call, and each change to sports rebinds every row.
        sportsViewModel.sports.observe(viewLifecycleOwner) {
            sportsAdapter.notifyItemRangeChanged(0, sportsAdapter.itemCount)
        }
        // The loading view is hidden once the adapter is set, whether or not the list is empty.
        binding.loadingView.visibility = View.GONE
    }

}
