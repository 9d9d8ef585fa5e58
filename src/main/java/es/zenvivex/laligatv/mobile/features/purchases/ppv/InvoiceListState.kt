/*
 * Lists the states of the invoices list; only Loaded carries data, the documents as DocumentBO.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import models.DocumentBO

/** The invoices list: loading, the documents loaded, and Done when a load ends either way. */
sealed class InvoiceListState {
    object Loading : InvoiceListState()
    data class Loaded(val documents: List<DocumentBO>) : InvoiceListState()
    object Done : InvoiceListState()
}
