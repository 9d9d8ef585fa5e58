/*
 * Opens a chosen container by replacing what the page's own container view shows with a new
 * MbContainerFragment built from it, through FragmentNavigator.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.fragment.app.Fragment
import base.BaseFragment
import es.zenvivex.laligatvott.domain.model.ContainerBO
import navigation.FragmentNavigator

/** Opens a container chosen on a page in that page's own container view. */
class ContainerActionsDelegate {

    fun onContainerAction(container: ContainerBO, fragment: Fragment) {
        // Only a BaseFragment knows its container view id, so any other fragment makes the call do
        // nothing.
        val page = fragment as? BaseFragment ?: return
        FragmentNavigator.replaceFragment(page, page.containerViewId(), MbContainerFragment.createFragment(container))
    }
}
