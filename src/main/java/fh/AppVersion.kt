/*
 * A mutable holder whose defaults, 0 and empty, stay until assigned.
 */
package fh

/** The version the application reports at start. */
object AppVersion {
    var versionCode: Int = 0
    var versionName: String = ""
}
