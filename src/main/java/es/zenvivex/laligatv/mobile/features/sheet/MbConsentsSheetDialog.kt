/*
 * A Material bottom sheet that shows legal-conditions HTML in a WebView and, once that page has
 * loaded, a list of consents the user can toggle before submitting. In onViewCreated the consents
 * go to the view model, the status and action observers are attached, and the HTML load starts.
 * Clicks from the page, the list, the submit button and the select-all checkbox all go to the view
 * model. The view model answers with status updates, which change the UI, and one-shot actions,
 * which go to the ConsentsListener or dismiss the sheet. setConsentsListener must be called before
 * the view is created, or the sheet dismisses itself.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.SheetConsentsBinding
import es.zenvivex.laligatv.mobile.features.adapters.LegalConditionsConsentsAdapter
import domain.Consent
import model.LegalConditionsBO
import utils.LegalHtmlLoader
import webview.LegalWebViewClient

class MbConsentsSheetDialog(
    private val fullPolicyMetadata: LegalConditionsBO?,
    val consents: List<Consent>,
    private val onCancel: () -> Unit = {},
) : BaseBottomSheetFragment() {

    // No-argument constructor that Fragment needs when the framework recreates it; it gives an
    // empty consent list and a no-op cancel callback.
    constructor() : this(LegalConditionsBO(0, 0, ""), emptyList(), {})

    // The arguments come in the reverse order of the primary constructor, and onCancel keeps its
    // no-op default.
    constructor(consents: List<Consent>, policy: LegalConditionsBO?) : this(policy, consents)

    private var _binding: SheetConsentsBinding? = null

    // Throws outside the span between onCreateView and the view's destruction, so code that may
    // run without a view checks _binding first.
    private val binding get() = _binding!!

    private val viewModel: MbConsentsSheetDialogViewModel by viewModels()

    /** Indica si el diálogo puede mostrarse. */
    var showable = true

    /**
     * Adaptador del RecyclerView.
     */
    private var adapter: LegalConditionsConsentsAdapter? = null

    // Read only after the isInitialized check in onViewCreated, which decides whether actions are
    // observed at all.
    private lateinit var consentsSheetDialogActions: ConsentsListener

    fun setConsentsListener(consentsSheetDialogActions: ConsentsListener) {
        this.consentsSheetDialogActions = consentsSheetDialogActions
    }

    /**
     * Callback con las acciones del diálogo de consentimientos.
     */
    interface ConsentsListener {
        fun onTermsClicked()

        fun onPrivacyClicked()

        /**
         * Guarda los consentimientos, aceptados o rechazados.
         */
        fun onConsentsSaved(consents: List<Consent>)
    }

    /**
     * Mientras se guardan los consentimientos, el botón de submit queda deshabilitado.
     */
    fun setInteractive(interactive: Boolean) {
        // Returns without effect when no view exists, since binding would throw.
        if (_binding == null) return
        if (interactive) enableSubmitButton() else disableSubmitButton()
    }

    /**
     * Se deshabilita el botón de submit.
     */
    private fun disableSubmitButton() {
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.alpha = 0.5f
    }

    /**
     * Se habilita el botón de submit.
     */
    private fun enableSubmitButton() {
        binding.btnSubmit.isEnabled = true
        binding.btnSubmit.alpha = 1f
    }

    /**
     * Observa los cambios en los estados según las acciones que van llegando.
     */
    private fun observeStatus() {
        // The observer is tied to the view lifecycle, so status updates stop when the view is
        // destroyed.
        viewModel.statusLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ConsentsSheetStatus.Enabled -> {
                    enableSubmitButton()
                }

                is ConsentsSheetStatus.Disabled -> {
                    disableSubmitButton()
                }

                is ConsentsSheetStatus.ListChanged -> {
                    // adapter stays null until the legal page has loaded, so a ListChanged that
                    // comes earlier is dropped by the safe call.
                    adapter?.notifyDataSetChanged()
                }

                is ConsentsSheetStatus.SelectAllChecked -> {
                    // Setting isChecked from code also fires the checkbox listener set in
                    // setupListeners when the value actually changes, so onSelectAllToggled runs
                    // for this change as well.
                    binding.cbSelectAll.isChecked = status.checked
                }

                is ConsentsSheetStatus.SelectAllVisible -> {
                    binding.llSelectAll.visibility =
                        if (status.visible) VISIBLE else GONE
                }
            }
        }
    }

    private fun setupListeners() {
        binding.btnSubmit.setOnClickListener {
            viewModel.onSubmit()
        }

        binding.cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onSelectAllToggled(isChecked)
        }
    }

    /**
     * Observa las acciones del ViewModel que aún no se han gestionado.
     */
    private fun observeActions() {
        viewModel.actionsLiveData().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { action ->
                when (action) {
                    is ConsentsSheetAction.OpenTerms -> {
                        consentsSheetDialogActions.onTermsClicked()
                    }

                    is ConsentsSheetAction.OpenPrivacy -> {
                        consentsSheetDialogActions.onPrivacyClicked()
                    }

                    is ConsentsSheetAction.Accept, is ConsentsSheetAction.Reject -> {
                        // Accept and Reject both report the same consents list given to the
                        // constructor, which is also the list held by the adapter and the view
                        // model.
                        consentsSheetDialogActions.onConsentsSaved(consents)
                    }

                    is ConsentsSheetAction.Dismiss -> {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Configura el RecyclerView.
     */
    private fun setupConsentsList() {
        // Fixed size plus disabled nested scrolling let the list move with the sheet's content
        // instead of scrolling on its own.
        binding.rvConsents.setHasFixedSize(true)
        binding.rvConsents.isNestedScrollingEnabled = false
        // Each adapter callback just forwards to the view model, which turns it into statuses or
        // actions.
        adapter = LegalConditionsConsentsAdapter(
            consents,
            object : LegalConditionsConsentsAdapter.ConsentsListener {
                override fun onPrivacyPolicyClick() {
                    viewModel.onPrivacyPolicyClick()
                }

                override fun onConsentChanged(consent: Consent, enabled: Boolean) {
                    viewModel.onConsentToggled(consent, enabled)
                }

                override fun onTermsClick() {
                    viewModel.onTermsClick()
                }

            }
        )
        binding.rvConsents.adapter = adapter
    }

    private fun expandSheet(dialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material container inside BottomSheetDialog, and the !!
        // throws if it is missing.
        val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Actions when bottomsheet layout is ready.
     */
    private fun onLayoutReady() {
        // Runs on every global layout pass, so the sheet is forced back to expanded each time the
        // layout changes.
        val dialog = dialog as BottomSheetDialog
        expandSheet(dialog)
    }

    /**
     * Carga las condiciones legales en el WebView.
     */
    private fun setupLegalConditions() {
        // When the metadata is null nothing loads, so onPageLoaded never fires, the list is never
        // built and the loading view stays visible.
        fullPolicyMetadata?.let {
            val webViewClient = LegalWebViewClient(object : LegalWebViewClient.LegalWebViewListener {
                override fun onAccept() {
                    viewModel.onSubmit()
                }

                override fun onReject() {
                    viewModel.onReject()
                }

                // The consent list is built only here, so it shows up together with the finished
                // legal text.
                override fun onPageLoaded() {
                    setupConsentsList()
                    binding.loadingView.loadingView.visibility = GONE
                    binding.llConsents.visibility = VISIBLE
                }
            })
            binding.legalConditions.webViewClient = webViewClient
            // Color 0 is fully transparent, so the sheet background shows through the page.
            binding.legalConditions.setBackgroundColor(0)
            val fullPoliciesHtml = fullPolicyMetadata.html
            LegalHtmlLoader.load(binding.legalConditions, fullPoliciesHtml, requireContext(), "legals_layer1.css")
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only when the dialog is cancelled, for example by back or an outside tap, and not
        // when dismiss is called from the Dismiss action.
        onCancel.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = SheetConsentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the consents before any observer is attached, so the first statuses
        // already reflect them.
        viewModel.setConsents(consents)

        // Without a listener the sheet dismisses itself, though status observing, click listeners
        // and the layout listener are still set up below.
        if (this::consentsSheetDialogActions.isInitialized) {
            observeActions()
            setupLegalConditions()
        } else dismiss()

        observeStatus()
        setupListeners()

        // This listener is never removed and runs on every layout pass of the view.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutReady()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing is skipped when showable is false or either state is saved, because committing
        // the fragment after state saving would throw.
        if (!showable || manager.isStateSaved || this.isStateSaved) {
            // La implementación estándar lanza IllegalStateException si el estado
            // ya se ha guardado. Aquí lo ignoro.
            return
        } else {
            super.show(manager, tag)
        }
    }
}
