/*
 * Supplies the app's view-model factory to its sheets, holds their root view, and closes them by
 * popping their back-stack entry.
 */
package base

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets; keeps the sheet's root view.
 */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * requireContext throws while the sheet is detached, so view models can only be asked for
     * while it is attached.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(requireContext()).viewModelFactory

    /**
     * Set by setupRoot; calling rootView() before that throws.
     */
    private lateinit var root: View

    open val title: String
        get() = ""

    fun setupRoot(view: View) {
        root = view
    }

    fun rootView(): View = root

    /**
     * Closes a sheet added over the activity on the back stack: its entry is popped with it, so
     * nothing stays under its tag.
     */
    fun finish() {
        // Skipped when the sheet is not added, because parentFragmentManager throws when there is
        // no manager.
        if (isAdded) parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
