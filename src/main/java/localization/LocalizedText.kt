package localization

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import settings.AppSettings

/** The text in the device language; empty when there is none in it. */
fun LocalizedStringDto?.resolve(): String = when (AppSettings.Instance.language) {
    "es" -> this?.spanishString
    "id" -> this?.indonesianString
    "th" -> this?.thaiString
    else -> this?.englishString
}.orEmpty()

/** The text in the device language, else in English, else in Spanish. */
fun LocalizedStringDto?.resolveWithFallback(): String =
    resolve().ifEmpty { this?.englishString.orEmpty().ifEmpty { this?.spanishString.orEmpty() } }
