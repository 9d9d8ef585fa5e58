package base

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets; keeps the sheet's root view.
 */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var root: View

    open val title: String
        get() = ""

    fun setupRoot(view: View) {
        root = view
    }

    fun rootView(): View = root
}
