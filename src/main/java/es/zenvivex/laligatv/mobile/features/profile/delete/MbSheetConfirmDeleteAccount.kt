/*
 * Shows a bottom sheet that asks the user to confirm account deletion. Button clicks are forwarded
 * to the view model, whose emitted actions are observed here. Cancel only dismisses the sheet,
 * while Confirm runs the caller's callback first and then dismisses. The view must be inflated
 * before the listeners are bound.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import sh.FragmentConfirmDeleteAccountBinding

class MbSheetConfirmDeleteAccount : BaseBottomSheetFragment {

    private var binding: FragmentConfirmDeleteAccountBinding? = null

    /**
     * Defaults to a no-op, so a sheet built with the no-argument constructor dismisses on confirm
     * without running any callback.
     */
    private var accept: () -> Unit = {}

    private val viewModel: MbSheetConfirmDeleteAccountViewModel by viewModels()

    constructor()

    constructor(accept: () -> Unit) : this() {
        this.accept = accept
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentConfirmDeleteAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeActions()
    }

    /**
     * Observing with viewLifecycleOwner stops delivery once the sheet's view is destroyed.
     */
    private fun observeActions() = viewModel.actions().observe(viewLifecycleOwner) { action ->
        when (action) {
            ConfirmDeleteAction.Cancel -> closeSheet()
            ConfirmDeleteAction.Confirm -> confirmAndDismiss()
        }
    }

    private fun closeSheet() {
        dismiss()
    }

    private fun confirmAndDismiss() {
        // The callback runs before dismiss, while the fragment is still attached.
        accept.invoke()
        dismiss()
    }

    /**
     * Depends on the binding set in onCreateView. If it is null, no listeners are attached and the
     * buttons do nothing.
     */
    private fun bindClickListeners() =
        binding?.let { safeBinding ->
            safeBinding.cancelButton.setOnClickListener(::onCancelClick)
            safeBinding.confirmButton.setOnClickListener(::onConfirmClick)
            safeBinding.confirmAltButton.setOnClickListener(::onConfirmAltClick)
        }

    private fun onCancelClick(v: View) = viewModel.cancel()

    private fun onConfirmClick(v: View) = viewModel.confirm()

    /**
     * The alternate confirm button takes the same confirm path as the main one.
     */
    private fun onConfirmAltClick(v: View) = viewModel.confirm()
}
