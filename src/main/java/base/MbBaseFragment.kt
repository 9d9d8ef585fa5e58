package base

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy

/**
 * Base of the tab pages that name themselves through a title property and inflate their content
 * from rootLayoutId.
 */
abstract class MbBaseFragment : Fragment() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(requireContext()).viewModelFactory

    abstract val title: String

    open val analyticsHierarchy: AnalyticsHierarchy? = null

    lateinit var rootView: View

    var rootLayoutId: Int = View.NO_ID

    fun createContentView(): View = rootView
}
