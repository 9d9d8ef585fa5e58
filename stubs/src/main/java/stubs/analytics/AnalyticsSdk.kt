// Stand-in for the analytics and crash-reporting SDKs behind Telemetry and ExceptionLogger
// (Firebase Analytics / Crashlytics, AppsFlyer and the DMP tag), which are not served here.
// It sends nothing: it keeps what it receives in memory so a run or a test can read it back.
package stubs.analytics

import android.os.Bundle

object AnalyticsSdk {

    class LoggedEvent(val name: String, val params: Bundle)

    val events = mutableListOf<LoggedEvent>()

    val screenViews = mutableListOf<LoggedEvent>()

    val userProperties = mutableMapOf<String, String?>()

    var userId: String? = null

    val crashLog = mutableListOf<String>()

    val recordedExceptions = mutableListOf<Throwable>()

    @Synchronized
    fun logEvent(name: String, params: Bundle) {
        events.add(LoggedEvent(name, params))
    }

    @Synchronized
    fun logScreenView(screenName: String, params: Bundle) {
        screenViews.add(LoggedEvent(screenName, params))
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Synchronized
    fun log(message: String) {
        crashLog.add(message)
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    @Synchronized
    fun clear() {
        events.clear()
        screenViews.clear()
        userProperties.clear()
        userId = null
        crashLog.clear()
        recordedExceptions.clear()
    }
}
