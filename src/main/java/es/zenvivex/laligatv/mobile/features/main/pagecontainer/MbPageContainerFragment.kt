/*
 * Shows one content page for the ContainerBO passed in through the fragment arguments.
 * onCreateView reads that container, asks the view model to load it and inflates the layout.
 * onViewCreated then sets up the toolbar and watches the view model's status. When the status
 * becomes Loaded, a Compose image header is drawn, and tapping it opens another container through
 * ContainerNavigator. The view binding exists only from onCreateView to onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import toolbarbuilders.CastToolbarBuilder
import toolbarbuilders.DefaultToolbarBuilder
import toolbar.ToolbarHandler
import base.BaseFragment
import navigation.ContainerNavigator
import sh.MbPageContainerBinding
import settings.AppSettings
import cast.CastButtonBinder

class MbPageContainerFragment : BaseFragment() {
    private val viewModel by viewModels<MbPageContainerViewModel>()
    private var _binding: MbPageContainerBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so only call it while the view is
     * alive.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreateView, which runs before onViewCreated, where setupToolbar reads it through
     * hasMatchingType.
     */
    private lateinit var containers: ContainerBO
    private lateinit var toolbarHandler: ToolbarHandler


    override fun getTitle() = ""

    private fun initComposables(container: ContainerBO) = binding.composeView.setContent {
        MaterialTheme {
            ImageHeader(container) { ContainerNavigator.openContainer(this@MbPageContainerFragment, it) }
        }
    }

    private fun initStatusListener() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed and never
        // touches a cleared binding; statuses other than Loaded are ignored.
        viewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                is PageContainerStatus.Loaded -> initComposables(it.container)
                else -> {
                }
            }
        }
    }

    companion object {
        fun newInstance(container: ContainerBO): MbPageContainerFragment {
            val args = Bundle()
            val fragment = MbPageContainerFragment()
            // This key must match the one read back in onCreateView.
            args.putSerializable("containerPage", container)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val bundle = requireArguments()
        // On API 33 and above the typed getSerializable is used; older versions use a safe cast,
        // which gives null if the stored value is not a ContainerBO.
        val page = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("containerPage", ContainerBO::class.java)
        } else {
            bundle.getSerializable("containerPage") as? ContainerBO
        }
        // Fails here if the argument is missing or has the wrong type, so build this fragment
        // through newInstance.
        containers = page!!
        viewModel.loadContainer(containers)
        _binding = MbPageContainerBinding.inflate(layoutInflater, container, false)

        attachRoot(binding.root)
        setRootId(R.id.root_page_fragment)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupToolbar()
        this.initStatusListener()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        this.toolbarHandler = ToolbarHandler(toolbar)

        // The cast toolbar is used only when the container's type name matches the configured main
        // container type, ignoring case; for example "HOME" matches "home".
        val configuration = if (hasMatchingType()) {
            CastToolbarBuilder().build(toolbar)
        } else {
            DefaultToolbarBuilder().build(toolbar)
        }

        toolbarHandler.applyToolbar(configuration)
        val mediaRouteButton = binding.toolbarLayout.toolbarChromecast
        val activity = requireActivity()
        CastButtonBinder(activity, mediaRouteButton)

        // Keep the overlay on top of the rest of the page.
        binding.overlay.bringToFront()
    }

    private fun hasMatchingType(): Boolean {
        return containers.type.name.equals(AppSettings.Instance.getMainContainerType(), true)
    }
}
