package navigation

import androidx.fragment.app.Fragment

/** Replaces the container's content with destination, on the back stack under tag. */
fun Fragment.navigate(containerId: Int, destination: Fragment, tag: String) =
    FragmentNavigator.replaceFragment(this, containerId, destination, tag)

fun Fragment.openFragment(containerId: Int, destination: Fragment, tag: String) =
    navigate(containerId, destination, tag)
