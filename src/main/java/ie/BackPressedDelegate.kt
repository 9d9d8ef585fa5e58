/*
 * Handles back presses and tab reselection for pages. handle falls back to onUnhandled when the
 * host is detached or the page declines. perform pops inclusively to the first entry, which
 * empties the page's stack, and resets search only when the stack is already empty.
 */
package ie

import base.BaseFragment
import androidx.fragment.app.Fragment

/**
 * Back on the main screen: the page on show handles it if it can; otherwise [onUnhandled] runs.
 */
class BackPressedDelegate(private val host: Fragment, private val onUnhandled: () -> Unit) {

    fun handle(page: BaseFragment) {
        if (!host.isAdded || !page.handleBack()) onUnhandled()
    }
}

/** A tap on the tab already selected: the page goes back to its start. */
class ReselectTabAction(private val page: BaseFragment) {

    fun perform() {
        val pages = page.childFragmentManager
        if (pages.backStackEntryCount > 0) {
            pages.popBackStack(pages.getBackStackEntryAt(0).id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            page.resetSearch()
        }
    }
}
