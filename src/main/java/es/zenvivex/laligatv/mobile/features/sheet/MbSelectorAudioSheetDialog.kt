/*
 * Shows a bottom sheet of audio choices using a caller-supplied adapter and opens it fully
 * expanded. Close taps go to the view model, and the sheet dismisses itself when the view model's
 * dismiss events arrive. The binding exists only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatvott.common.player.audio.AudioAdapter
import base.BaseBottomSheetFragment
import databinding.AudioSelectorBinding

/**
 * The audio list adapter comes from the caller; this sheet only attaches it to its list. A sheet
 * the system recreates has none, so it closes.
 */
class MbSelectorAudioSheetDialog(
    private val adapter: AudioAdapter? = null
) : BaseBottomSheetFragment() {

    private val viewModel: MbSelectorAudioSheetDialogViewModel by viewModels()
    private var binding: AudioSelectorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AudioSelectorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view, and later binding?. calls do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adapter == null) {
            dismiss()
            return
        }
        setupAdapter()
        setupCloseButton()
        observeDismiss()
        (dialog as BottomSheetDialog).behavior.state = STATE_EXPANDED
    }

    private fun setupAdapter() {
        binding?.recyclerView?.adapter = adapter
    }

    private fun setupCloseButton() {
        // The click only notifies the view model, and the actual dismiss happens in
        // observeDismiss.
        binding?.btnClose?.setOnClickListener { viewModel.onCloseClick() }
    }

    private fun observeDismiss() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and never calls
        // dismiss on a destroyed view.
        viewModel.dismissEvents.observe(viewLifecycleOwner) { dismiss() }
    }
}
