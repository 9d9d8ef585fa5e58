/*
 * Shows an update prompt as a bottom sheet and opens a store listing when the user confirms. Once
 * the view exists it reports the screen view to the view model, wires the update button to it and
 * subscribes to its one-shot events. A click goes to the view model, which posts an event. The
 * observer here turns that event into a browser or store intent.
 */
package es.zenvivex.laligatv.mobile.features.sheet.updateSheet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import databinding.MbUpdateSheetBinding
import base.BaseBottomSheetFragment

class MbUpdateSheetDialog : BaseBottomSheetFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view is inflated.
     */
    private lateinit var binding: MbUpdateSheetBinding

    private val viewModel: MbUpdateSheetViewModel by viewModels()

    private fun observeActionResult() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed. The
        // posted Boolean is ignored and any emission not yet handled opens the store.
        viewModel.actionResult.observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let { openPlayStore() }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = MbUpdateSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view sends the screen telemetry again.
        viewModel.onScreenShown()
        setupClickListeners()
        observeActionResult()
    }

    private fun setupClickListeners() {
        binding.updateButton.setOnClickListener {
            viewModel.onUpdateConfirmed()
        }
    }

    private fun openPlayStore() {
        // Fires an ACTION_VIEW intent for a fixed https URL, so any app that handles such links
        // may open it.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            )
        )
    }
}
