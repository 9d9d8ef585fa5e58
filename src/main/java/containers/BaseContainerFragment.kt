/*
 * Keeps the analytics hierarchy that a container screen reports, which can be replaced at runtime,
 * and exposes BaseFragment's root and container ids under navigation names.
 */
package containers

import base.BaseFragment
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy

/**
 * Base of the container screens: the container its navigation replaces into (the front
 * fragment) and the analytics hierarchy of the container it shows.
 */
abstract class BaseContainerFragment : BaseFragment() {

    /**
     * Null until updateAnalyticsHierarchy is called, so analyticsHierarchy is null before that.
     */
    private var hierarchy: AnalyticsHierarchy? = null

    override val analyticsHierarchy: AnalyticsHierarchy?
        get() = hierarchy

    /** Whether this container is a page of the main screen's tabs (set by the tab adapter). */
    var isChild: Boolean = false

    fun setFrontFragmentId(id: Int) = setRootId(id)

    fun navigationContainer(): Int = getContainerId()

    fun updateAnalyticsHierarchy(analyticsHierarchy: AnalyticsHierarchy) {
        hierarchy = analyticsHierarchy
    }
}
