/*
 * Shows the user's pay-per-view invoice documents and reacts to actions on them through two
 * LiveData streams from the view model. The list state either toggles the loading view or replaces
 * the list adapter. Action events save a downloaded invoice to the cache, open a video through the
 * main activity's deep link, or show an availability sheet. Callbacks from the rows and the sheet
 * go back into the view model. The documents are refreshed on every resume.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.coliseum.therugbynetwork.R

import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

import base.BaseFragment
import common.DocumentsAdapter
import common.VideoAvailabilitySheet

import databinding.PurchasesPpvBinding

import models.DocumentBO

import dialogs.ActionDialog
import java.io.File

class MbPurchasesPPVFragment : BaseFragment() {

    private val viewModel: MbPurchasesPPVViewModel by viewModels()

    private var binding: PurchasesPpvBinding? = null
    /**
     * Throws if read while binding is null, which is the case before onCreateView and after
     * onDestroy.
     */
    private val getBinding: PurchasesPpvBinding get() = binding!!

    override fun getTitle(): String = getString(R.string.invoices_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurchasesPpvBinding.inflate(inflater, container, false)
        // The inflated layout becomes the base's root view, which is what the fragment returns.
        setupRootView(getBinding.root)
        return createContentView()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen fetches the list again.
        viewModel.refreshDocuments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusListeners()
        initActionListener()
    }

    private fun initActionListener() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.getDownloadState().observe(viewLifecycleOwner) { action ->
            when (action) {
                is InvoiceAction.InvoiceDownloaded -> handleAction(action)
                is InvoiceAction.VideoSelected -> openVideo(action.videoId)
                is InvoiceAction.ShowAvailability -> {
                    showSheetDialog(action.invoiceId, action.videoId, action.isAvailable)
                }
                else -> Unit
            }
        }
    }

    private fun initStatusListeners() {
        viewModel.getListState().observe(viewLifecycleOwner) { status ->
            when (status) {
                is InvoiceListState.Loading -> showLoading()
                is InvoiceListState.Done -> hideLoading()
                is InvoiceListState.Loaded -> showDocuments(status.documents)
            }
        }
    }

    private fun openVideo(videoId: String) {
        val mainActivity = requireActivity()
        // The video opens only when the fragment is hosted by MbMainActivity; under any other
        // activity the action does nothing.
        if (mainActivity is MbMainActivity) {
            mainActivity.openDeeplink("https://www.sportsplayer.example/video/$videoId")
        }
    }

    private fun handleAction(action: InvoiceAction.InvoiceDownloaded) {
        // The invoice's PDF is kept in the app's cache under its file name, which the dialog shows.
        val file = File(requireContext().cacheDir, action.fileName)
        // Both streams are closed after copying, and a cached file with the same name is
        // overwritten.
        action.stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        ActionDialog().show(
            requireContext(),
            getString(R.string.ppv_invoice_saved),
            action.fileName,
        )
    }

    private fun showSheetDialog(invoiceId: String, videoId: String, isAvailable: Boolean) {
        // The sheet gets two callbacks, one to reload this invoice and one to select this video,
        // and it is shown with an empty tag.
        VideoAvailabilitySheet(
            isAvailable,
            { viewModel.reloadInvoice(invoiceId) },
            { viewModel.selectVideo(videoId) }
        ).show(requireActivity().supportFragmentManager, "")
    }

    private fun showDocuments(documents: List<DocumentBO>) {
        // Each Loaded state builds a new adapter that replaces the list. Its row callbacks request
        // an invoice, show a video, and publish availability with the video id, bill id and flag
        // in that order.
        getBinding.rvDocuments.adapter =
            DocumentsAdapter(documents, { viewModel.requestInvoice(it) },
                { viewModel.showVideo(it) },
                { videoId, billId, isAvailable ->
                    viewModel.publishAvailability(videoId, billId, isAvailable)
                })
    }

    private fun showLoading() {
        getBinding.loadingView.loadingView.isVisible = true
    }

    private fun hideLoading() {
        getBinding.loadingView.loadingView.isVisible = false
    }
}
