/*
 * Gives every screen injection at attach, the app's view-model factory, a stored root view, a
 * container id and an analytics hierarchy. The several setters and getters for the root view are
 * interchangeable, and so are those for the container id. Each setter overwrites the one field its
 * group shares, so the last call wins.
 */
package base

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import screens.ScreenContext

/**
 * Base of the app's screens. Keeps the screen's root view and the id of the container that the
 * screen's own navigation replaces into; subclasses name themselves through getTitle.
 */
open class BaseFragment : Fragment(), ScreenContext {

    override fun onAttach(context: Context) {
        // Injection runs before the framework's own attach, so fields are filled before any later
        // callback.
        AppContainer.of(context).inject(this)
        super.onAttach(context)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(requireContext()).viewModelFactory

    /**
     * Reading this before one of the setters below has run throws.
     */
    lateinit var rootView: View

    /**
     * View.NO_ID until a setter runs, so a screen that never sets it reports -1.
     */
    private var containerId: Int = View.NO_ID

    private var screenHierarchy: AnalyticsHierarchy? = null

    /**
     * Null until setAnalyticsHierarchy is called. Subclasses may override this to supply their own
     * hierarchy.
     */
    open val analyticsHierarchy: AnalyticsHierarchy?
        get() = screenHierarchy

    open fun getTitle(): String = ""

    /**
     * Both derive from getTitle, so overriding getTitle alone names the screen everywhere.
     */
    open fun getScreenTitle(): String = getTitle()

    override fun getScreenName(): String = getTitle()

    /** True when the screen consumed the back press. */
    open fun handleBack(): Boolean = false

    open fun resetSearch() {}

    open fun setSearchQuery(query: String) {}

    fun attachRoot(view: View) {
        rootView = view
    }

    fun setupRootView(view: View) {
        rootView = view
    }

    fun bindRoot(view: View) {
        rootView = view
    }

    fun setMainView(view: View) {
        rootView = view
    }

    fun getMainView(): View = rootView

    fun rootView(): View = rootView

    fun createContentView(): View = rootView

    fun setRootId(id: Int) {
        containerId = id
    }

    fun setDestinationId(id: Int) {
        containerId = id
    }

    fun setResourceId(id: Int) {
        containerId = id
    }

    fun containerViewId(): Int = containerId

    fun getContainerId(): Int = containerId

    /** Leaves the screen: pops the transaction that opened it. */
    fun closeScreen() {
        // Pops whatever transaction is on top of the parent manager. The pop runs asynchronously.
        parentFragmentManager.popBackStack()
    }

    fun setAnalyticsHierarchy(hierarchy: AnalyticsHierarchy) {
        screenHierarchy = hierarchy
    }
}
