/*
 * Three states, of which only Content carries data: the HTML to display.
 */
package es.zenvivex.laligatv.mobile.features.legalconditions

/** The legal page: the privacy policy's HTML, the terms page, or the page finished loading. */
sealed class PageState {
    class Content(val html: String) : PageState()
    object TermsPage : PageState()
    object Loaded : PageState()
}
