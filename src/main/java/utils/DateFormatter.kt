/*
 * Formats dates using the device's default locale for day and month names.
 */
package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats dates for the screens in the device's locale: dd/MM/yyyy, HH:mm and the day ("Tuesday 15 December"). */
object DateFormatter {
    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared between threads.
     */
    fun formatDate(date: Date): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)

    /**
     * HH gives the 24-hour clock: 3 pm is "15:00".
     */
    fun formatTime(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    fun formatDay(date: Date): String = SimpleDateFormat("EEEE d MMMM", Locale.getDefault()).format(date)
}

/**
 * Shorthand for DateFormatter.formatDate.
 */
fun Date.format(): String = DateFormatter.formatDate(this)
