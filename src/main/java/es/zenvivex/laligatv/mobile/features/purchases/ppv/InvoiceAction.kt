/*
 * Lists the one-off actions of the invoices screen; InvoiceDownloaded hands over an open
 * InputStream, which its receiver has to read and close.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import java.io.InputStream

/** What the invoices screen is asked to do: open a video, offer a purchase's choices, or keep an invoice's PDF. */
sealed class InvoiceAction {
    data class VideoSelected(val videoId: String) : InvoiceAction()
    data class ShowAvailability(val videoId: String, val invoiceId: String, val isAvailable: Boolean) : InvoiceAction()
    data class InvoiceDownloaded(val stream: InputStream, val fileName: String) : InvoiceAction()
}
