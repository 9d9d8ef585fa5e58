/*
 * Shows a list of teams, lets the user pick one, and removes itself once a close is requested or
 * the activity-scoped view model reports a selection. Taps from the adapter and buttons go into
 * ClickEvent. Its observed actions either dismiss the fragment or pass the chosen team's id and
 * name to the view model. onViewCreated sets up the adapter, listeners, back callback and
 * observers before asking the view model to load.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import sh.MbSelectTeamBinding
import entity.Team

class MbSelectTeamFragment : BaseFragment {

    lateinit var binding: MbSelectTeamBinding

    private var teams: List<Team> = emptyList()
    private val clickEvent = ClickEvent()

    lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Scoped to the host activity, so any other user of SelectTeamViewModel in that activity
     * shares this state.
     */
    private val viewModelLazy: Lazy<SelectTeamViewModel> = activityViewModels()

    private val viewModel: SelectTeamViewModel
        get() = viewModelLazy.value

    constructor() : super()

    /**
     * Only this constructor fills teams; with the no-argument one the list stays empty and
     * initAdapter issues a close.
     */
    constructor(teams: List<Team>) : this() {
        this.teams = teams
    }

    private fun loadViewModel() {
        viewModel.load()
    }

    private fun initActionObservers() {
        clickEvent.actions().observe(viewLifecycleOwner) { event ->
            when (event) {
                is TeamSelectionEvent.Close -> {
                    removeBackCallback()
                    dismissFragment()
                }
                is TeamSelectionEvent.TeamChosen -> {
                    val team = event.team
                    viewModel.selectTeam(team.id, team.name)
                }
                // onPause's reset clears the last tap.
                null -> {}
            }
        }

        // Only a Selected state dismisses; every other state is ignored here.
        viewModel.state().observe(viewLifecycleOwner) { event ->
            when (event) {
                is TeamSelectionState.Selected -> {
                    removeBackCallback()
                    dismissFragment()
                }
                else -> {}
            }
        }
    }

    private fun initAdapter() {
        // An empty list closes at once instead of showing an empty picker.
        if (teams.isEmpty()) {
            clickEvent.close()
        } else {
            // The first team is preselected, so a choice exists before any tap; with teams [A, B,
            // C], tapping position 2 selects C.
            clickEvent.select(teams.first())
            val adapter = MbSelectTeamAdapter(teams) { position ->
                clickEvent.select(teams[position])
            }
            binding.recyclerTeams.adapter = adapter
        }
    }

    private fun initBackCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Close only when the view model did not handle the back press itself
                if (viewModel.onBackPressed().not()) {
                    removeBackCallback()
                    clickEvent.close()
                }
            }
        }
        // Tied to the view, so it also goes when the view is destroyed without a close path; every
        // close path removes it before dismissing.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun initClickListeners() {
        binding.buttonConfirm.setOnClickListener { clickEvent.confirm() }
        binding.buttonClose.setOnClickListener {
            removeBackCallback()
            clickEvent.close()
        }
    }

    private fun removeBackCallback() {
        // Guards calls made before initBackCallback has assigned the callback.
        if (::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    private fun dismissFragment() {
        // Removes only while this fragment still sits in its container and is visible, so a second
        // close or Selected event does nothing.
        if (parentFragmentManager.findFragmentById(id) != null && isVisible) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MbSelectTeamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        clickEvent.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initClickListeners()
        initBackCallback()
        initActionObservers()
        loadViewModel()
    }
}
