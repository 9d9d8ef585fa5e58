/*
 * Runs fragment transactions for a screen; it also checks whether a screen is attached and hides
 * its keyboard.
 */
package navigation

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment transactions started from a screen. A container inside the screen's own view takes
 * the destination through the screen's child fragment manager; any other container (the
 * activity's) through the manager the screen itself belongs to. Each replacement goes on the back
 * stack under its tag, so back returns to the screen. The activity's own container (the main
 * screen and the screens opened over it) and a sheet's container (its steps) hold screens that
 * close by removing themselves, so there the destination is added over them.
 */
object FragmentNavigator {

    fun replaceFragment(targetFragment: Fragment, containerId: Int, destination: Fragment, tag: String? = null) {
        // If the container is found in the screen's own view, the child manager is used; otherwise
        // the parent manager is used, wherever the id actually lives.
        val manager = managerFor(targetFragment, containerId)
        val transaction = manager.beginTransaction()
        // The destination is added over the screen only with the parent manager, and only when the
        // screen has no parent fragment or its parent is a sheet. For example, a tab fragment
        // inside another fragment replaces instead.
        val over = manager === targetFragment.parentFragmentManager &&
            targetFragment.parentFragment.let { it == null || it is DialogFragment }
        if (over) transaction.add(containerId, destination, tag)
        else transaction.replace(containerId, destination, tag)
        // The tag also names the back stack entry; with the default null tag the entry has no
        // name.
        transaction.addToBackStack(tag).commit()
    }

    fun replace(fragment: Fragment, containerId: Int, destination: Fragment) =
        replaceFragment(fragment, containerId, destination)

    fun isAttached(fragment: Fragment): Boolean = fragment.isAdded && !fragment.isDetached

    fun hideKeyboard(fragment: Fragment) {
        // Without a view there is no window token, so nothing is hidden.
        val view = fragment.view ?: return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun managerFor(fragment: Fragment, containerId: Int): FragmentManager =
        if (fragment.view?.findViewById<android.view.View>(containerId) != null) fragment.childFragmentManager
        else fragment.parentFragmentManager
}
