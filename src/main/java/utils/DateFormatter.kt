package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats dates for the screens in the device's locale: dd/MM/yyyy and HH:mm. */
object DateFormatter {
    fun formatDate(date: Date): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)

    fun formatTime(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
}
