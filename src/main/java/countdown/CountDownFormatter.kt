/*
 * Breaks a millisecond count into zero-padded day, hour, minute and second text for a
 * CountdownTime.
 */
package countdown

/** Splits milliseconds left into days, hours, minutes and seconds. */
object CountDownFormatter {
    fun format(millis: Long): CountdownTime {
        // Whole seconds are used, so 90061000 ms becomes 90061 s, which formats as 01 days, 01
        // hours, 01 minutes and 01 seconds.
        val total = millis / 1000
        return CountdownTime(
            "%02d".format(total / 86400),
            "%02d".format(total % 86400 / 3600),
            "%02d".format(total % 3600 / 60),
            "%02d".format(total % 60)
        )
    }
}
