/*
 * Resolves configuration texts through the resolve extension, which receives null texts as well.
 */
package text

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import localization.resolve

/** Texts of the configuration in the device language. */
object TextResolver {
    fun resolve(text: LocalizedStringDto?): String = text.resolve()
}
