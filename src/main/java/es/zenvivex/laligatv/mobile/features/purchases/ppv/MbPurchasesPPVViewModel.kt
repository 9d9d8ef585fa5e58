/*
 * Backs a purchases screen with two LiveData streams: one for the document list's progress and
 * contents, one for single actions such as a chosen video, availability results or a downloaded
 * invoice. Both fetches go through executeUseCase with a work block, a failure block and a
 * completion block, and each sets Loading first and Done at the end.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.subscription.GetDocumentUseCase
import invoice.GetInvoiceUseCase

class MbPurchasesPPVViewModel(
    private val getInvoiceUseCase: GetInvoiceUseCase,
    private val getDocumentUseCase: GetDocumentUseCase,
) : BaseViewModel() {
    /**
     * One stream carries every screen action, and each assignment replaces the previous value.
     */
    private val downloadState = MutableLiveData<InvoiceAction>()
    private val listState = MutableLiveData<InvoiceListState>()

    fun getDownloadState(): LiveData<InvoiceAction> = downloadState

    fun getListState(): LiveData<InvoiceListState> = listState

    fun refreshDocuments() = getDocuments()

    fun reloadInvoice(documentId: String) = getInvoice(documentId)

    fun showVideo(videoId: String) {
        // Emits the same event as selectVideo.
        downloadState.value = InvoiceAction.VideoSelected(videoId)
    }

    fun publishAvailability(videoId: String, documentId: String, isAvailable: Boolean) {
        downloadState.value =
            InvoiceAction.ShowAvailability(
                videoId,
                documentId,
                isAvailable,
            )
    }

    fun requestInvoice(documentId: String) = getInvoice(documentId)

    fun selectVideo(videoId: String) {
        downloadState.value = InvoiceAction.VideoSelected(videoId)
    }

    @VisibleForTesting
    fun getDocuments() {
        listState.value = InvoiceListState.Loading
        executeUseCase(
            {
                val result = getDocumentUseCase(Unit)
                listState.value = InvoiceListState.Loaded(result)
            },
            { listState.value = InvoiceListState.Loaded(emptyList()) },
            { listState.value = InvoiceListState.Done },
        )
    }

    @VisibleForTesting
    fun getInvoice(documentId: String) {
        // Invoice downloads use the list's loading state rather than downloadState, so the list
        // shows Loading until Done.
        listState.value = InvoiceListState.Loading
        executeUseCase(
            {
                val stream = getInvoiceUseCase(documentId)
                // The file name is the document id plus a .pdf suffix, so "123" becomes "123.pdf".
                downloadState.value = InvoiceAction.InvoiceDownloaded(stream, "$documentId.pdf")
            },
            {
                // Failures are ignored; the loading state is cleared on completion.
            },
            { listState.value = InvoiceListState.Done },
        )
    }
}
