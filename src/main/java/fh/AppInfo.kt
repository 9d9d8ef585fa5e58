/*
 * Reads the label and version name on each call; a null versionName comes back as an empty string.
 */
package fh

import android.content.Context

/** The app's label and version name, as the package manager reports them. */
object AppInfo {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
