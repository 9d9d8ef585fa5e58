/*
 * Reports when the legal page finishes loading and turns the page's accept and reject links into
 * listener calls.
 */
package webview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The client of the web view that shows the legal conditions: tells when the page has loaded,
 * and turns the page's accept and reject links into calls instead of navigation.
 */
class LegalWebViewClient(private val listener: LegalWebViewListener) : WebViewClient() {

    interface LegalWebViewListener {
        fun onAccept()
        fun onReject()
        fun onPageLoaded()
    }

    /**
     * Runs for every page that finishes loading in the view.
     */
    override fun onPageFinished(view: WebView, url: String) {
        listener.onPageLoaded()
    }

    /** Links ending in "accept" or "reject" answer the sheet; any other link is not opened here. */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when {
            // Matching uses the end of the URL, so ".../terms/accept" counts as accept.
            url.endsWith(ACCEPT) -> listener.onAccept()
            url.endsWith(REJECT) -> listener.onReject()
        }
        // Always true, so the WebView never follows any link, including one that matches neither
        // word.
        return true
    }

    private companion object {
        const val ACCEPT = "accept"
        const val REJECT = "reject"
    }
}
