package base

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets; keeps the sheet's root view.
 */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(requireContext()).viewModelFactory

    private lateinit var root: View

    open val title: String
        get() = ""

    fun setupRoot(view: View) {
        root = view
    }

    fun rootView(): View = root
}
