/*
 * Two data-free states; the search screen keeps one of them to decide what it shows.
 */
package es.zenvivex.laligatv.mobile.features.enums

/** Whether the search screen is still taking text or shows the results of a search action. */
enum class SearchStates {
    AUTOCOMPLETE, RESULTS
}
