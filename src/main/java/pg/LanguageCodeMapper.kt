package pg

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages

/** Maps a language tag ("es-ES", "en") to the language the app offers, English when it offers none. */
class LanguageCodeMapper {

    fun map(language: String?): String {
        val code = language.orEmpty().substringBefore('-').lowercase()
        return AvailableLanguages.values().firstOrNull { it.toString() == code }?.toString()
            ?: AvailableLanguages.ENGLISH.toString()
    }
}
