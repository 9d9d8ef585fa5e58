/*
 * Base fragment that sends screen views through its own Telemetry instance and offers onVisible,
 * an empty hook that subclasses override.
 */
package screens

import base.BaseFragment
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.Telemetry

/**
 * A screen that reports its screen view and is told when it becomes visible in its tab.
 */
open class ScreenFragment : BaseFragment() {

    private val telemetry = Telemetry()

    /** The screen's root view id, which its sections replace into. */
    fun setupAnalytics(rootId: Int) {
        setRootId(rootId)
    }

    fun sendScreenEventAnalytics(hierarchy: AnalyticsHierarchy) {
        // The screen view is sent with empty maps for both extra parameter sets.
        telemetry.sendScreenView(hierarchy, emptyMap(), emptyMap())
    }

    open fun onVisible() {}
}
