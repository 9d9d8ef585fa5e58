/*
 * Defines the main screen's fragment contract: subclasses supply the current page, and
 * canNavigateBack checks whether that page's child fragment manager holds back stack entries.
 * MainTabsHost exposes tab selection and the current index to the pages.
 */
package he

import base.BaseFragment

/** A fragment that hosts the main screen's pages, each with its own back stack. */
abstract class BaseMainFragment : BaseFragment() {

    /** The page on show, or null before the pages are set up. */
    abstract fun currentPage(): BaseFragment?

    /** Whether the page on show has screens of its own to go back through. */
    fun canNavigateBack(): Boolean = (currentPage()?.childFragmentManager?.backStackEntryCount ?: 0) > 0
}

/** The main screen's tab host, as the pages reach it. */
interface MainTabsHost {
    fun selectMyChannelTab()
    fun getCurrentPageIndex(): Int
}
