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
     * downloadState carries selections and invoice files. listState carries loading and list
     * content.
     */
    private val downloadState = MutableLiveData<ConfirmDeleteAction>()
    private val listState = MutableLiveData<DeleteAccountOkAction>()

    fun getDownloadState(): LiveData<ConfirmDeleteAction> = downloadState

    fun getListState(): LiveData<DeleteAccountOkAction> = listState

    fun refreshDocuments() = getDocuments()

    fun reloadInvoice(documentId: String) = getInvoice(documentId)

    fun showVideo(videoId: String) {
        downloadState.value = ConfirmDeleteAction.VideoSelected(videoId)
    }

    fun publishAvailability(videoId: String, documentId: String, isAvailable: Boolean) {
        downloadState.value =
            ConfirmDeleteAction.DeleteCancelledAction(
                videoId,
                documentId,
                isAvailable,
            )
    }

    fun requestInvoice(documentId: String) = getInvoice(documentId)

    fun selectVideo(videoId: String) {
        downloadState.value = ConfirmDeleteAction.VideoSelected(videoId)
    }

    @VisibleForTesting
    fun getDocuments() {
        listState.value = DeleteAccountOkAction.Loading
        // A failure posts an empty Loaded list instead of an error, so the screen shows no
        // documents. Done follows either way.
        executeUseCase(
            {
                val result = getDocumentUseCase(Unit)
                listState.value = DeleteAccountOkAction.Loaded(result)
            },
            { listState.value = DeleteAccountOkAction.Loaded(emptyList()) },
            { listState.value = DeleteAccountOkAction.Done },
        )
    }

    @VisibleForTesting
    fun getInvoice(documentId: String) {
        // The invoice result goes to downloadState, but progress is shown through listState, so
        // this Loading is cleared only by the Done posted on completion.
        listState.value = DeleteAccountOkAction.Loading
        executeUseCase(
            {
                val stream = getInvoiceUseCase(documentId)
                // The file name is the document id plus ".pdf", so "123" gives "123.pdf".
                downloadState.value = ConfirmDeleteAction.DeleteConfirmedAction(stream, "$documentId.pdf")
            },
            {
                // Failures are ignored; the loading state is cleared on completion.
            },
            { listState.value = DeleteAccountOkAction.Done },
        )
    }
}
