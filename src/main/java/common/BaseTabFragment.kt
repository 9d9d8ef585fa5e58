package common

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of a tab whose root holds a container for the tab's own pages.
 */
abstract class BaseTabFragment : Fragment() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(requireContext()).viewModelFactory

    abstract val title: String

    lateinit var rootView: View

    var tabContainerId: Int = View.NO_ID
        private set

    fun attachRoot(view: View) {
        rootView = view
    }

    fun addTabContainer(id: Int) {
        tabContainerId = id
    }

    fun createTabContent(): View = rootView
}
