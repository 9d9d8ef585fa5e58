/*
 * Backs a help screen by turning a flat array of alternating question and answer strings into FAQ
 * items, fetching contact information and publishing both together as one ShowFaqs state. It
 * separately records a screen view for the stored user. The mail, phone and WhatsApp actions only
 * post one-shot HelpEvent values on events for an observer to carry out. loadFaqsAndTelemetry is
 * the entry point that starts both background jobs.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.user.GetContactInfoUseCase
import fh.PhoneFormatter
import usecase.GetStoredUserUseCase
import entity.ContactInformation
import analytics.AnalyticsMapper
import cf.FaqItem

class MbHelpViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getContactInfoUseCase: GetContactInfoUseCase,
) : BaseViewModel() {

    private val _events = MutableLiveData<HelpEvent>()
    val events: LiveData<HelpEvent> get() = _events

    private val _contactState = MutableLiveData<HelpStatus>()
    val contactState: LiveData<HelpStatus> get() = _contactState

    @VisibleForTesting
    fun getContactInformationLocalized(faqList: List<FaqItem>) {
        // If the contact lookup fails, no ShowFaqs state is emitted at all, so the FAQ list built
        // beforehand is not shown either.
        executeUseCase({
            val contactInformation: ContactInformation = getContactInfoUseCase.execute(Unit)
            _contactState.value =
                HelpStatus.ShowFaqs(faqList, contactInformation)
        }, {
            // Errors are ignored
        })
    }

    @VisibleForTesting
    fun buildFaqList(faqs: Array<String>) {
        // Entries alternate question and answer
        val faqList = mutableListOf<FaqItem>()
            .apply {
                (0 until faqs.count())
                    .forEach { i ->
                        if (i % 2 == 0) add(
                            FaqItem(
                                question = faqs[i],
                                answer = faqs[i + 1]
                            )
                        )
                    }
            }
        getContactInformationLocalized(faqList)
    }

    fun openMail(mail: String?) {
        // A null address posts no event.
        mail?.let {
            _events.postValue(HelpEvent.SendEmail(it))
        }
    }

    fun openPhoneCall(phone: String?) {
        phone?.let {
            // The sanitized number is wrapped in a tel: URI, so a sanitized 600111222 is posted as
            // tel:600111222.
            val sanitizedPhone = PhoneFormatter.sanitize(it)
            val telNumber = "tel:$sanitizedPhone"
            _events.postValue(HelpEvent.DialPhone(Uri.parse(telNumber)))
        }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase({
            // When no user is stored, no screen view is tracked.
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackScreen(
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_AYUDA).build(),
                    user = AnalyticsMapper.userProperties(it),
                    video = AnalyticsMapper.internalValues()
                )
            }
        }, {
            // Errors are ignored
        })
    }

    fun loadFaqsAndTelemetry(faqs: Array<String>) {
        // Both calls start independent jobs through executeUseCase, and a failure in one does not
        // stop the other.
        buildFaqList(faqs)
        sendTelemetry()
    }

    fun openWhatsApp(phone: String) {
        PhoneFormatter.sanitize(phone)
            .replace("+", "")
            .let {
                "https://api.whatsapp.com/send?phone=$it"
            }.let {
                _events.postValue(HelpEvent.OpenUri(Uri.parse(it)))
            }
    }
}
