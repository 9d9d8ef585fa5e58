/*
 * Picks one value from a product's data: its first offer, which is null for an empty list, and its
 * title by language.
 */
package resolvers

import es.zenvivex.laligatvott.localData.entities.Offer
import settings.AppSettings

/** A product's offer: its first one. */
object OfferResolver {
    fun resolve(offers: List<Offer>): Offer? = offers.firstOrNull()
}

/** A product's title in the device language, else in English, else the first there is. */
object TitleResolver {
    /**
     * With device language "fr" and titles {"en": "A", "es": "B"}, the result is "A"; an empty map
     * gives null.
     */
    fun resolve(titles: Map<String, String>): String? =
        titles[AppSettings.Instance.language] ?: titles["en"] ?: titles.values.firstOrNull()
}
