/*
 * Gives code that holds only a Context the app's label, version and colours, and tells whether
 * speech input can be used.
 */
package utils

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.core.content.ContextCompat
import fh.AppVersion

/** The app's name, version and colours, for code that only has a context. */
object AppInfo {

    /**
     * ContextCompat resolves the colour resource the same way on every API level.
     */
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    fun getAppVersion(context: Context): String = AppVersion.versionName

    /**
     * The label comes from the application entry in the manifest, as the package manager loads it.
     */
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** Whether an activity takes speech recognition requests. */
    fun isVoiceSearchAvailable(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isNotEmpty()
}
