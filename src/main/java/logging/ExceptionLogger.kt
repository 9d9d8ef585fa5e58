/*
 * Sends errors to two places: to logcat under one tag, and to the analytics SDK's crash log. A
 * throwable is recorded there as an exception, and a plain message as a log line. logError formats
 * only when arguments are given, so a message with a stray percent sign and no arguments is logged
 * unchanged.
 */
package logging

import android.util.Log
import stubs.analytics.AnalyticsSdk

/**
 * Logs errors to logcat and hands them to the crash log.
 */
class ExceptionLogger private constructor() {

    companion object {

        private const val TAG = "ExceptionLogger"

        fun log(throwable: Throwable) {
            Log.e(TAG, throwable.message, throwable)
            AnalyticsSdk.recordException(throwable)
        }

        fun log(message: String) {
            Log.e(TAG, message)
            AnalyticsSdk.log(message)
        }

        /** The message is a format string when arguments are given, e.g. ("ERROR: %s", "x"). */
        fun logError(message: String, vararg args: Any?) =
            log(if (args.isEmpty()) message else String.format(message, *args))
    }
}
