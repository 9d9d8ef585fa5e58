/*
 * Shows the user's channel screen by inflating a view binding, observing the view model's status
 * and action streams, and then asking it to load. A Success status swaps the loading layout for a
 * recycler view driven by MyChannelAdapter, whose item clicks open a video through
 * ContainerNavigator. An Error status fills the empty view with a header image and title. That
 * view's button asks the view model to close, which comes back as a Close action that switches
 * MbMainActivity to its home tab.
 */
package es.zenvivex.laligatv.mobile.features.profile.myChannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import base.BaseFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import navigation.ContainerNavigator
import images.ImageLoader
import sh.FragmentMyChannelBinding
import uh.MyChannelData
import ze.MyChannelAction
import ze.MyChannelAdapter
import ze.MyChannelStatus

class MbMyChannelFragment : BaseFragment() {

    override fun getTitle(): String {
        return getString(R.string.my_channel)
    }

    private val viewModel: MbMyChannelViewModel by viewModels()

    private var _binding: FragmentMyChannelBinding? = null
    /**
     * Non-null accessor for _binding that throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false keeps the inflated tree detached from container.
        _binding = FragmentMyChannelBinding.inflate(inflater, container, false)
        val rootView = binding.root

        // The inflated layout goes to setupRootView before createContentView returns it to
        // the framework.
        setupRootView(rootView)

        return createContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeStatus()
        observeActions()
        viewModel.loadMyChannel()
    }

    private fun navigateToMain() {
        // Unchecked cast that throws if the fragment is detached or hosted by any other activity.
        val mainActivity = activity as MbMainActivity
        mainActivity.openHomeTab()
    }

    private fun observeActions() {
        // Tying observers to viewLifecycleOwner stops delivery once the view is destroyed, so
        // callbacks never touch a binding without a view.
        viewModel.getActions().observe(viewLifecycleOwner) { action ->
            when (action) {
                is MyChannelAction.Close -> {
                    navigateToMain()
                }
            }
        }
    }

    private fun observeStatus() {
        viewModel.getStatus().observe(viewLifecycleOwner) { status ->
            when (status) {
                is MyChannelStatus.Success -> {
                    // The view model only emits Success with a non-null channel holding at least
                    // one video, so the non-null assertion holds for its emissions.
                    showMyChannel(status.data!!)
                }

                is MyChannelStatus.Error -> {
                    // Either argument may be an empty string, as the view model builds both of
                    // them.
                    showEmptyState(status.imageUrl, status.title)
                }

                is MyChannelStatus.Loading -> {
                    showLoading()
                }
            }
        }
    }

    private fun showMyChannel(myChannelBO: MyChannelData) {
        binding.loadingLayout.root.visibility = View.GONE
        binding.loadingLayout.root.visibility = View.GONE
        binding.loadingLayout.loadingView.visibility = View.GONE
        binding.loadingLayout.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

        // Tells RecyclerView that adapter changes do not alter its own size, which lets it skip
        // re-measuring.
        binding.recyclerView.setHasFixedSize(true)

        // A fresh adapter is built on each Success and replaces the previous one on the recycler
        // view.
        myChannelAdapter = MyChannelAdapter(
            myChannelBO = myChannelBO,
            itemClick = { video, _, _ ->
                ContainerNavigator.openVideo(
                    fragment = this@MbMyChannelFragment,
                    video = video
                )
            },
            navigateToEdit = {
            }
        )

        binding.recyclerView.adapter = myChannelAdapter
    }

    private fun showEmptyState(urlHeaderImage: String, title: String) {
        ImageLoader(binding.myChannelEmptyView.includeHeaderImage.headerImage, urlHeaderImage).load()
        binding.myChannelEmptyView.includeHeaderImage.headerTitle.text = title

        binding.recyclerView.visibility = View.GONE
        binding.myChannelEmptyView.root.visibility = View.VISIBLE
        binding.loadingLayout.root.visibility = View.GONE
        binding.loadingLayout.loadingView.visibility = View.GONE

        // Closing goes through the view model, so navigation happens only in the Close action
        // observer.
        binding.myChannelEmptyView.emptyButton.setOnClickListener {
            viewModel.requestClose()
        }
    }

    /**
     * Only raises the loading layout, so the recycler and empty view keep whatever visibility they
     * already had.
     */
    private fun showLoading() {
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        binding.loadingLayout.root.visibility = View.VISIBLE
    }

    lateinit var myChannelAdapter: MyChannelAdapter
}
