/*
 * Shows dialogs and toasts, stacks full-screen fragments over the activity, and handles back
 * navigation inside a page.
 */
package utils

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsMapper
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatvott.localData.entities.User
import screens.ScreenContext

/**
 * Alert dialogs, short messages and full-screen fragments added over the activity.
 */
object DialogHelper {

    /**
     * The dialog can't be cancelled by Back or by tapping outside it. OK is the only way out, and
     * it always runs onAccept.
     */
    fun showDialog(context: Context, message: String, onAccept: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, onAccept)
            .show()
    }

    /**
     * Toasts are used here, unlike the snackbars in ViewAnimations, so no view is needed.
     */
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** Adds the fragment over the container under its tag, on the back stack. */
    fun addFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String) {
        // add keeps the fragment underneath in place. The tag is both the fragment's tag and the
        // back-stack entry's name, so Back removes only this fragment.
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Back inside a page: it returns to its previous screen, and the step back is tracked. */
    fun handleBackNavigation(activity: FragmentActivity, screenContext: ScreenContext, telemetry: Telemetry, user: User) {
        (screenContext as? Fragment)?.childFragmentManager?.popBackStack()
        // The screen context is popped only when it is a Fragment, but the back event is always
        // tracked, with the user's properties and the screen name.
        telemetry.trackEvent("back", AnalyticsMapper.userProperties(user), mapOf("screen" to screenContext.getScreenName()))
    }
}
