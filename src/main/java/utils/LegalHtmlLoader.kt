/*
 * Displays legal texts in a WebView: raw HTML is wrapped in a page with a device-width viewport
 * and a stylesheet from the app's assets, and remote pages are loaded by URL.
 */
package utils

import android.content.Context
import android.webkit.WebView
import java.net.URL

/**
 * Shows legal texts in a WebView. HTML is shown inside a page that links the named stylesheet
 * from the app's assets.
 */
object LegalHtmlLoader {

    fun loadHtml(webView: WebView, context: Context, html: String, assetStylesheetFileName: String) {
        webView.loadDataWithBaseURL(
            ASSETS,
            "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>" +
                "<link rel=\"stylesheet\" href=\"$assetStylesheetFileName\"/></head><body>$html</body></html>",
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * The same as loadHtml, with the arguments in a different order.
     */
    fun load(webView: WebView, html: String, context: Context, assetStylesheetFileName: String) =
        loadHtml(webView, context, html, assetStylesheetFileName)

    /** A remote page keeps its own styles; the stylesheet applies to HTML shown by loadHtml. */
    fun loadUrl(webView: WebView, context: Context, url: URL, assetStylesheetFileName: String) {
        webView.loadUrl(url.toString())
    }

    /**
     * The base URL under which a WebView serves the app's assets folder.
     */
    private const val ASSETS = "file:///android_asset/"
}
