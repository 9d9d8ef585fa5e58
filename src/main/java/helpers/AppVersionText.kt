package helpers

import fh.AppVersion

/** The app's name and version, with the plan and the user it runs for, as the profile shows them. */
fun formatAppVersion(plan: String, userId: String, appName: String): String =
    "$appName ${AppVersion.versionName} ($plan) $userId".trim()
