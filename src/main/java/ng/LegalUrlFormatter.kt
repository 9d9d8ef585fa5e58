package ng

import settings.AppSettings

/** Puts the app's language into a legal page address where it has a {lang} placeholder. */
object LegalUrlFormatter {

    fun format(url: String): String = url.replace("{lang}", AppSettings.language)
}
