/*
 * Both overloads end in formatSeconds, which clamps negatives to 0. For example, 3725 gives
 * 1:02:05 and 65 gives 1:05.
 */
package fh

/** Formats a time in seconds as m:ss, or h:mm:ss from one hour (fractions are dropped). */
object TimeFormatter {
    fun format(seconds: Double): String = format(seconds.toInt())

    fun format(seconds: Int): String = seconds.formatSeconds()
}

fun Int.formatSeconds(): String {
    val total = if (this < 0) 0 else this
    val hours = total / 3600
    val minutes = total % 3600 / 60
    val secs = total % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs) else "%d:%02d".format(minutes, secs)
}
