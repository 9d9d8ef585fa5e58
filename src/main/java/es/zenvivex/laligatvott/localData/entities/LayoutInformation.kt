/*
 * Groups a program's display metadata (tag, category, matchday, competition, type, season and
 * subscriptions) with non-null defaults, and is Serializable so it travels as one object.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class LayoutInformation(
    var programTypeTag: String = "",
    var tagInfo: TagInfo = TagInfo(LocalizedString("")),
    var category: LocalizedString = LocalizedString(""),
    var matchday: Matchday = Matchday(),
    var competition: String = "",
    var typeProgram: String = "",
    var season: String = "",
    var subscriptions: List<Subscription> = emptyList(),
): Serializable {
}
