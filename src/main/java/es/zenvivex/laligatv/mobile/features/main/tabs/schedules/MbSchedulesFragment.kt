/*
 * Shows the schedule tab as a scrolling list of videos, with a loader, an empty view and a date
 * header. Each resume drops the list, shows the loader and asks the view model to refresh. The
 * view model's uiState then shows either the empty view or the videos, or sets the header text.
 * Adapter callbacks go to the view model, and the fragment acts on them only when a ScheduleEvent
 * arrives through observeActions. Scrolling reports the first visible item back to the view model.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cast.CastButtonBinder
import com.coliseum.therugbynetwork.R
import common.BaseTabFragment
import common.SchedulesAdapter
import databinding.SchedulesBinding
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO
import formatting.asLabel
import java.util.Date
import toolbar.ToolbarHandler
import toolbarbuilders.DefaultToolbarBuilder
import navigation.ContainerNavigator
import utils.format

class MbSchedulesFragment : BaseTabFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated and onResume. Every other method
     * reads it, so none may be called earlier.
     */
    private lateinit var binding: SchedulesBinding
    private val viewModel: MbSchedulesViewModel by viewModels()

    /**
     * Built in setUpRecyclerView during onViewCreated. showVideos and onFirstVisibleItemChanged
     * assume it already exists.
     */
    private lateinit var adapter: SchedulesAdapter

    override fun getTitle(): String = resources.getString(R.string.schedules_tab)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SchedulesBinding.inflate(inflater, container, false)
        attachRoot(binding.root)
        addTabContainer(R.id.fragment_container)
        return createTabContent()
    }

    override fun onResume() {
        super.onResume()
        // Clear the list and show the loader until the schedule is loaded again
        binding.schedulesRv.adapter = null
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.VISIBLE
        // The reply comes back through observeStatus. showVideos reattaches the adapter that was
        // detached just above.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        setUpRecyclerView()
        observeStatus()
        observeActions()
    }

    private fun observeActions() {
        viewModel.events.observe(viewLifecycleOwner) {
            // Each event is handled once, so a recreated view does not replay the last tap.
            it.getContentIfNotHandled()?.let { event ->
                when (event) {
                    is ScheduleEvent.ToggleChecked -> onVideoChecked(event.video, event.checked)
                    is ScheduleEvent.VideoInfoClick -> ContainerNavigator.openVideoInfo(this, event.video)
                    is ScheduleEvent.VideoClick -> startPlayback(event.video)
                }
            }
        }
    }

    private fun observeStatus() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScheduleUiState.Empty -> showEmptyState()
                is ScheduleUiState.Content -> showVideos(state.videos)
                is ScheduleUiState.Title -> binding.dateText.text = state.text
            }
        }
    }

    private fun startPlayback(video: VideoBO) {
        getMainActivity()?.onScheduleVideo(video)
    }

    private fun onFirstVisibleItemChanged(rv: RecyclerView) {
        // The list must use a LinearLayoutManager, or this cast fails.
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION comes back while the list has no laid-out children, for example after
        // onResume detaches the adapter. Skipping it keeps getItem from being called with an
        // invalid index.
        if (firstVisible != RecyclerView.NO_POSITION) {
            val item = adapter.getItem(firstVisible)
            viewModel.onItemSelected(item)
        }
    }

    fun scrollToTop() {
        // In the empty state the list is GONE, so a scroll-to-top request then does nothing.
        if (binding.schedulesRv.visibility == View.VISIBLE) {
            binding.schedulesRv.smoothScrollToPosition(0)
        }
    }

    private fun setUpRecyclerView() {
        adapter = SchedulesAdapter(
            onCheckChangeListener = { video, checked -> viewModel.setVideoChecked(video, checked) },
            onVideoClick = { video -> viewModel.onVideoClick(video) },
            onVideoInfoClick = { video -> viewModel.onVideoInfoClick(video) }
        )
        binding.schedulesRv.adapter = adapter
        binding.schedulesRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This runs on every scroll callback, not only when the first visible item
                // actually changes.
                onFirstVisibleItemChanged(recyclerView)
            }
        })
    }

    private fun setUpToolbar() {
        binding.toolbarLayout.toolbar
            .apply { ToolbarHandler(this).applyToolbar(DefaultToolbarBuilder().build(this)) }
        // Binds the Chromecast button to the activity
        CastButtonBinder(
            activity = requireActivity(),
            mediaRouteButton = binding.toolbarLayout.toolbarChromecast
        )
    }

    private fun showEmptyState() {
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.schedulesRv.visibility = View.GONE
        // Builds the header from the today label followed by the current date, so the empty state
        // still shows a date.
        binding.dateText.text = getString(R.string.date_today).asLabel() + Date().format()
    }

    private fun showVideos(videos: List<Any>) {
        binding.layoutMobileSchedulesLoadinView.loadingView.visibility = View.GONE
        binding.headerBar.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.schedulesRv.visibility = View.VISIBLE
        adapter.updateItems(videos)
        // The adapter must be reattached here because onResume set it to null. updateItems alone
        // would leave the list blank.
        binding.schedulesRv.adapter = adapter
    }
}
