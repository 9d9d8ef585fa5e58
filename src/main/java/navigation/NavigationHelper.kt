package navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Follows an action only when the current destination has it, so a second tap (or a late event)
 * on a screen that has already moved on does nothing.
 */
fun NavController.safeNavigate(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

object NavigationHelper {
    fun navigate(navController: NavController, directions: NavDirections) = navController.safeNavigate(directions)
}
