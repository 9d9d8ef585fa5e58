/*
 * Sealed set the search screen observes. The four objects carry no data, so each is one shared
 * instance compared by identity, and only Results holds a list.
 */
package es.zenvivex.laligatv.mobile.features.search

/** What the search screen shows: a search running, its results, none, the idle look, or the clear button. */
sealed class SearchEvent {
    object Loading : SearchEvent()

    /** A "livesSearch" container with the live results, and a list of the other videos. */
    class Results(val items: List<Any>) : SearchEvent()

    object EmptyResults : SearchEvent()

    object Reset : SearchEvent()

    object Cleared : SearchEvent()
}
