/*
 * Shows a bottom sheet that reports the account was deleted. Its single OK button goes through the
 * view model, and the resulting done action runs the caller's callback and then dismisses.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import sh.FragmentDeleteAccountOkBinding

class MbSheetDeleteAccountOK : BottomSheetDialogFragment {

    private var binding: FragmentDeleteAccountOkBinding? = null

    /**
     * Stays a no-op unless the one-argument constructor supplied a callback.
     */
    private var accept: () -> Unit = {}

    private val viewModel: MbSheetDeleteAccountOkViewModel by viewModels()

    constructor()

    constructor(accept: () -> Unit) : this() {
        this.accept = accept
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDeleteAccountOkBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeActions()
    }

    private fun observeActions() = viewModel.actions().observe(viewLifecycleOwner) { action ->
        when (action) {
            // There is one action type here, so every emission ends with the callback and
            // dismissal.
            DeleteAccountOkAction.DeleteAccountOkDoneAction -> onOkDismiss()
        }
    }

    private fun onOkDismiss() {
        // Invoked before dismiss, while the fragment is still attached.
        accept.invoke()
        dismiss()
    }


    /**
     * Does nothing if the binding was not inflated, which would leave the OK button without a
     * listener.
     */
    private fun bindClickListeners() =
        binding?.let { safeBinding ->
            safeBinding.okButton.setOnClickListener(::onOkClick)
        }

    private fun onOkClick(v: View) = viewModel.onOk()
}
