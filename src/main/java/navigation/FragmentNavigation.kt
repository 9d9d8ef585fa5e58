/*
 * Fragment shortcuts to the navigators. navigate and openFragment go through FragmentNavigator's
 * replaceFragment, and addFragment goes through DialogHelper on the hosting activity. That
 * activity must be attached, because requireActivity throws otherwise.
 */
package navigation

import androidx.fragment.app.Fragment
import utils.DialogHelper

/** Opens destination in the container (as FragmentNavigator does), on the back stack under tag. */
fun Fragment.navigate(containerId: Int, destination: Fragment, tag: String) =
    FragmentNavigator.replaceFragment(this, containerId, destination, tag)

fun Fragment.openFragment(containerId: Int, destination: Fragment, tag: String = destination.javaClass.simpleName) =
    navigate(containerId, destination, tag)

/** Adds destination over the container's content, on the back stack under tag. */
fun Fragment.addFragment(containerId: Int, destination: Fragment, tag: String) =
    DialogHelper.addFragment(requireActivity(), containerId, destination, tag)
