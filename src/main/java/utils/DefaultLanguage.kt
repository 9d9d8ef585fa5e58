package utils

import java.util.Locale

/** The device's default country code (ISO 3166 alpha-2), sent with a new guest's identity. */
object DefaultLanguage {

    val isoCode: String get() = Locale.getDefault().country

    fun get(): String = isoCode
}
