/*
 * Helpers for the Jetpack Navigation controller; NavigationHelper.navigate is the object form of
 * safeNavigate.
 */
package navigation

import android.content.Intent
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Follows an action only when the current destination has it, so a second tap (or a late event)
 * on a screen that has already moved on does nothing. An activity it leads to (the guest flow's
 * home) starts in a cleared task, so the screen the flow was shown over doesn't stay below it.
 */
fun NavController.safeNavigate(directions: NavDirections) {
    // Without this check, navigate would throw for an action the current destination lacks, and a
    // null current destination also does nothing. The extras take effect only when the target is
    // an activity; to a fragment destination the action runs as usual.
    if (currentDestination?.getAction(directions.actionId) != null) navigate(
        directions,
        ActivityNavigator.Extras.Builder().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).build()
    )
}

object NavigationHelper {
    fun navigate(navController: NavController, directions: NavDirections) = navController.safeNavigate(directions)
}
