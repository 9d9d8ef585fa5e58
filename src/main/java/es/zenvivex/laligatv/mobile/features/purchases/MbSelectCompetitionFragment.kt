package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.coliseum.therugbynetwork.R
import appconfig.AppConfigHolder
import databinding.MbSelectCompetitionBinding
import es.zenvivex.laligatvott.localData.entities.Product
import kotlin.Pair
import localization.resolve
import entities.Competition
import model.SportItem
import entity.Team
import navigation.openFragment

/**
    Fragment showing the competitions available for a product.
    A chosen competition either leads to `MbSelectTeamFragment` or is passed on
    to the shared purchase view model.
*/
class MbSelectCompetitionFragment : BaseFragment {

    /**
        Default constructor required by fragment framework.
    */
    constructor()

    /**
        Creates a fragment instance with a preselected product.

        @param product Product associated with the selection flow.
    */
    constructor(product: Product) : this() {
        this.product = product
    }

    private val viewModel by viewModels<MbSelectCompetitionViewModel>()
    private val sharedViewModel by activityViewModels<SharedPurchaseViewModel>()

    private lateinit var binding: MbSelectCompetitionBinding
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private lateinit var product: Product

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MbSelectCompetitionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Clears the view model's UI state on every pause.
        viewModel.clearUiState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set only through the product constructor; a fragment recreated by the framework uses the
        // no-argument one, so the product may be missing here.
        if (::product.isInitialized) viewModel.onProductSelected(product)

        initObservers()
        initClickListeners()
        initBackPressedCallback()
        binding.confirmButton.isClickable = false
        binding.middleTextView.text =
            AppConfigHolder.get().texts.competitionSelectionTexts?.middleText?.resolve().orEmpty()
        binding.bottomTextView.text =
            AppConfigHolder.get().texts.competitionSelectionTexts?.bottomText?.resolve().orEmpty()
    }

    /**
        Displays the list of available competitions.

        @param seasonList List of competitions paired with their associated items.
    */
    private fun showCompetitions(seasonList: List<Pair<Competition, SportItem>>) {
        // Each new season list discards any earlier shared selection.
        sharedViewModel.clear()
        binding.competitionsRecycler.adapter =
            MbSelectCompetitionAdapter(seasonList) { viewModel.selectSeason(seasonList[it].first) }
    }

    /**
        Resets the shared selection and opens the team selection screen.

        @param teams List of teams participating in the selected competition.
    */
    private fun showTeams(teams: List<Team>) {
        sharedViewModel.reset()
        showTeamFragment(teams)
    }

    /**
        Opens the team selection fragment.

        @param teams List of teams to display for selection.
    */
    private fun showTeamFragment(teams: List<Team>) {
        openFragment(R.id.subscriptions_container, MbSelectTeamFragment(teams), "select_team_fragment")
    }

    /**
        Initializes the back press callback.
        If the shared view model has no selection, back press removes this callback
        and returns the view model to its idle state.
    */
    private fun initBackPressedCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the shared model holds a selection, the back press is still consumed but
                // nothing happens.
                if (!sharedViewModel.hasSelection()) {
                    removeBackCallback()
                    viewModel.setIdleState()
                }
            }
        }
        // Tied to the view, so the callback also goes when this view is destroyed; every close path
        // still calls removeBackCallback first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
        Removes the back callback safely if initialized.
    */
    private fun removeBackCallback() {
        // Close actions and observers are set up before initBackPressedCallback runs, so the field
        // may still be unset.
        if (::onBackPressedCallback.isInitialized) onBackPressedCallback.remove()
    }

    /**
        Binds click listeners for the two UI actions:
        confirm button and exit flow button.
    */
    private fun initClickListeners() = with(binding) {
        confirmButton.setOnClickListener { viewModel.publishSelection() }
        closeButton.setOnClickListener {
            removeBackCallback()
            viewModel.setIdleState()
        }
    }

    /**
        Initializes LiveData observers and updates the UI based on state changes inside the ViewModel.
    */
    private fun initObservers() {
        viewModel.seasons.observe(viewLifecycleOwner) {
            // Confirm is made non-clickable in onViewCreated and becomes clickable only once a
            // season list arrives.
            showCompetitions(it).also { binding.confirmButton.isClickable = true }
        }

        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is MbSelectUiState.Teams -> showTeams(state.teams)
                is MbSelectUiState.Competition -> state.competition.run {
                    sharedViewModel.selectCompetition(id, name)
                }

                is MbSelectUiState.Idle -> removeBackCallback().also { closeFragmentFrom(this) }
                else -> Unit
            }
        }

        sharedViewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                is SharedPurchaseAction.Selected -> removeBackCallback().also { closeFragmentFrom(this) }
                else -> Unit
            }
        }
    }

    /**
        Removes the fragment from its container when it is attached and visible.
    */
    private fun closeFragmentFrom(fragment: MbSelectCompetitionFragment) = with(fragment) {
        // Removal happens only while a fragment occupies this fragment's id and this fragment is
        // visible. A repeated close after it is hidden does nothing.
        val fragment = parentFragmentManager.findFragmentById(id)
        if (fragment != null && isVisible) {
            parentFragmentManager.beginTransaction().remove(this@with).commit()
        }
    }
}
