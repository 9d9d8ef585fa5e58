/*
 * Shows the privacy text or the terms page in a WebView, based on the type and origin that the
 * factory methods put in the arguments. onViewCreated subscribes to the view model's page states
 * and events, then passes both argument values to initialize. Content loads an HTML string and
 * TermsPage loads a resolved URL, both with the same stylesheet. The WebView stays hidden until a
 * Loaded state arrives. Taps on links go back to the view model, and its events start a view
 * intent, an email composer or back navigation.
 */
package es.zenvivex.laligatv.mobile.features.legalconditions

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.fragment.app.viewModels

import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy

import es.zenvivex.laligatvott.common.enums.LegalFileType

import base.BaseFragment

import java.net.URL

import ng.LegalUrlFormatter

import oh.LegalPathResolver

import utils.LegalHtmlLoader

import sh.LegalConditionsBinding

import settings.AppSettings

class MbLegalConditionsFragment : BaseFragment() {
    private val viewModel by viewModels<MbLegalConditionsViewModel>()
    /**
     * Set in onCreateView; any use before that throws, because it is lateinit.
     */
    private lateinit var binding: LegalConditionsBinding

    override fun getScreenName(): String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LegalConditionsBinding.inflate(inflater, container, false)


        val rootView: LinearLayout = binding.root
        attachRoot(rootView)


        return rootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // handlers never touch a binding from a dead view.
        viewModel.pageState.observe(viewLifecycleOwner, { status ->

            when (status) {
                is PageState.Content -> {
                    // Runs on every Content or TermsPage state, so the client is reinstalled and
                    // the WebView is hidden again before each load.
                    configureWebView()
                    showPrivacy(status.html)
                }

                is PageState.TermsPage -> {
                    configureWebView()
                    showTerms()
                }
                is PageState.Loaded -> showWebContent()
            }

        })

        viewModel.events.observe(viewLifecycleOwner, {
            when (it) {
                is NavigationEvent.InvalidType -> requireActivity().onBackPressedDispatcher.onBackPressed()
                is NavigationEvent.OpenUri -> startViewIntent(it.uri)
                is NavigationEvent.OpenEmail -> composeEmail(it.url)
            }
        })
        // The typed getParcelable overload only exists from API 33 on
        val origin = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("FROM_SCREEN", AnalyticsHierarchy::class.java)
            } else {
                // Before API 33 the untyped getter is used, and the safe cast gives null if the
                // stored value is some other Parcelable.
                it.getParcelable<Parcelable>("FROM_SCREEN") as? AnalyticsHierarchy
            }
        }

        // Either value can be null when arguments are absent or the keys were not set.
        viewModel.initialize(origin, arguments?.getString("TYPE_KEY"))

    }

    private fun configureWebView() {
        binding.webView.settings.builtInZoomControls = true
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        binding.webView.settings.displayZoomControls = false
        binding.toolbar.setNavigationIcon(R.drawable.backarrow)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // With useWideViewPort, overview mode starts the page zoomed out to fit the screen width.
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        // Hidden until the Loaded state reaches showWebContent, so a page is not shown
        // half-loaded.
        binding.webView.visibility = View.INVISIBLE
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                viewModel.onPageLoaded()
            }

            // Returning true stops the WebView from navigating itself, so every link goes through
            // viewModel.openLink.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                viewModel.openLink(url = url)
                return true
            }
        }
    }

    private fun showPrivacy(html: String ) {
        binding.toolbar.setTitle(R.string.tv_privacidad)
        LegalHtmlLoader.loadHtml(
            webView = binding.webView,
            context = requireContext(),
            html = html,
            assetStylesheetFileName = "legals.css"
        )
    }

    private fun showTerms( ) {
        binding.toolbar.setTitle(R.string.mobile_terms_conditions)
        // Any exception from resolving, formatting, building the URL or loading is discarded, and
        // the WebView then stays invisible.
        runCatching {
            LegalHtmlLoader.loadUrl(
                webView = binding.webView,
                context = requireContext(),
                url = LegalPathResolver.resolve(AppSettings.legalBaseUrl).let { LegalUrlFormatter.format(it) }.let { URL(it) },
                assetStylesheetFileName = "legals.css"
            )
        }
    }

    private fun startViewIntent(uri: Uri) {
        // startActivity throws ActivityNotFoundException if no installed app handles the URI.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun composeEmail(url: String) {
        // MailTo.parse expects a mailto: string, and only its to field is forwarded.
        val mail = MailTo.parse(url)
        val intent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL takes an array of addresses, so the single recipient string is wrapped in
        // one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail.to))
        // This MIME type limits the handlers to apps that accept email messages.
        intent.type = "message/rfc822"
        startActivity(intent)
    }


    private fun showWebContent() {
        binding.webView.visibility = View.VISIBLE
        binding.webView.requestFocus()
    }

    /**
     * Both builders store the enum's toString under TYPE_KEY and the hierarchy under FROM_SCREEN,
     * which are the two keys onViewCreated reads back.
     */
    companion object FACTORY {
        fun newPrivacyInstance(analyticsHierarchy: AnalyticsHierarchy): MbLegalConditionsFragment {
            return MbLegalConditionsFragment().apply {
                arguments = Bundle().apply {
                  putString("TYPE_KEY", LegalFileType.PRIVACY.toString())
                    putParcelable("FROM_SCREEN",analyticsHierarchy)
                }
            }
        }

        fun newTermsInstance(analyticsHierarchy: AnalyticsHierarchy) : MbLegalConditionsFragment {
            return MbLegalConditionsFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE_KEY", LegalFileType.TERMS.toString())
                    putParcelable("FROM_SCREEN",analyticsHierarchy)
                }

            }
        }

    }

}
