/*
 * Gson deserializer that builds a Duration from a JSON object's optional "start" and "end" text
 * fields. Each field that is present goes through parseDate, which tries an English 12-hour
 * pattern with an AM/PM marker, then a 24-hour pattern, and returns the current time if neither
 * matches. A JsonSyntaxException while reading the fields logs the error and resets both dates to
 * now.
 */
package es.zenvivex.laligatvott.localDataSource.typeconverters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import es.zenvivex.laligatvott.localData.entities.Duration
import logging.ExceptionLogger
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateAdapter : JsonDeserializer<Duration> {
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Duration {
        val duration = Duration()
        try {
            // A missing key leaves that Duration field at whatever the Duration() constructor set.
            if (json.asJsonObject.has("start")) {
                val startString = json.asJsonObject.get("start").asString
                duration.start = parseDate(startString)
            }
            if (json.asJsonObject.has("end")) {
                val endString = json.asJsonObject.get("end").asString
                duration.end = parseDate(endString)
            }
        } catch (e: JsonSyntaxException) {
            setDefaultDates(duration)
            ExceptionLogger.log(e)
        }
        return duration
    }
    fun setDefaultDates(duration: Duration) {
        duration.start = Date()
        duration.end = Date()
    }

    fun parseDate(dateString: String): Date {
        // Order matters: a string without the AM/PM marker fails the first pattern and is then
        // retried with the 24-hour one.
        val formats = listOf("MMMM dd, yyyy hh:mm:ss a", "MMMM dd, yyyy HH:mm:ss")
        for (format in formats) {
            try {
                return SimpleDateFormat(format, Locale.ENGLISH).parse(dateString)!!
            } catch (e: ParseException) {
            }
        }
        return Date()
    }
}
