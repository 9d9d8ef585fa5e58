package es.zenvivex.laligatv.mobile.features.purchases.ppv

import java.io.InputStream

/** What the invoices screen is asked to do: open a video, offer a purchase's choices, or keep an invoice's PDF. */
sealed class ConfirmDeleteAction {
    data class VideoSelected(val videoId: String) : ConfirmDeleteAction()
    data class DeleteCancelledAction(val videoId: String, val invoiceId: String, val isAvailable: Boolean) : ConfirmDeleteAction()
    data class DeleteConfirmedAction(val stream: InputStream, val fileName: String) : ConfirmDeleteAction()
}
