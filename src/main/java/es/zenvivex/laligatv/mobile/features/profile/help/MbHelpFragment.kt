/*
 * Shows a help screen with an FAQ list and turns view-model events into dial, email and view
 * intents. On view creation it sets an analytics hierarchy, asks the view model to load FAQs from
 * a string-array resource, then observes two LiveData streams tied to the view lifecycle. A
 * ShowFaqs status builds the list adapter, and its listener sends email, WhatsApp and phone taps
 * back to the view model. The view model answers with events that the fragment turns into started
 * activities.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import base.BaseFragment
import cf.FaqItem
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import qd.FaqAdapter
import qg.FaqListener
import sh.HelpBinding
import entity.ContactInformation
import vf.DeviceUtils

class MbHelpFragment : BaseFragment() {

    // region Namespace
    override fun getTitle(): String {
        return getString(R.string.help)
    }

    // endregion

    // region Attributes
    private lateinit var binding: HelpBinding
    // endregion

    // region Process
    private fun startDialer(uri: Uri?) {
        // The dial intent is fired only when a context is attached and DeviceUtils reports a phone
        // is available; otherwise the event is dropped without feedback.
        if(context != null && DeviceUtils.isPhoneAvailable(requireContext())) {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = uri
            }
            startActivity(intent)
        }
    }
    // endregion

    // region Helpers
    private val viewModel by viewModels<MbHelpViewModel>()
    // endregion

    // region Observers
    private fun observeActions() {
        // Because viewLifecycleOwner is used, the subscription ends with the view; each event type
        // maps to exactly one intent launcher below.
        viewModel.events.observe(viewLifecycleOwner) {event ->
            when(event) {
                is HelpEvent.DialPhone -> startDialer(event.uri)
                is HelpEvent.SendEmail -> sendEmail(event.email)
                is HelpEvent.OpenUri -> openUri(event.uri)
            }
        }
    }
    // endregion
    private fun observeStatus() {
        // Only ShowFaqs acts; any other status falls through to the empty branch and leaves the
        // list unchanged.
        val statusObserver = Observer<HelpStatus> {state->
            when(state) {
                is HelpStatus.ShowFaqs -> setupFaqAdapter(state.faqs, state.contactInformation)
                else -> {}
            }
        }
        viewModel
            .contactState
            .observe(viewLifecycleOwner, statusObserver)
    }
    // region Lifecycle
    private fun sendEmail(email: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with the mailto: scheme limits handlers to email apps; the address
            // must go in EXTRA_EMAIL as an array.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        }
        startActivity(emailIntent)
    }

    private fun openUri(uri: Uri?) {
        val uriIntent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }
        startActivity(uriIntent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding must be set here, before onViewCreated, because setupFaqAdapter reads
        // binding.faqList.
        binding = HelpBinding.inflate(layoutInflater, container, false)
        rootView = binding.root
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_AYUDA).build()
        setAnalyticsHierarchy(data)
        // Loading starts before the observers attach; LiveData still hands its latest value to an
        // observer once it becomes active.
        viewModel.loadFaqsAndTelemetry(resources.getStringArray(R.array.faq_content))
        observeStatus()
        observeActions()

    }

    private fun setupFaqAdapter(faqs: List<FaqItem>, contactInformation: ContactInformation) {
        // The listener only forwards taps to the view model, so every action comes back through
        // the events stream.
        val listener = object : FaqListener {
            override fun onEmailClick(mail: String) {
                viewModel.openMail(mail)
            }

            override fun onWhatsAppClick(number: String) {
                viewModel.openWhatsApp(number)
            }

            override fun onPhoneClick(number: String) {
                viewModel.openPhoneCall(number)
            }
        }
        // Each ShowFaqs status builds a new adapter that replaces the previous one.
        val adapter = FaqAdapter(faqs, contactInformation, listener)
        binding.faqList.adapter = adapter
    }
    // endregion


}
