/*
 * Defines the single help-screen state, which carries the FAQ items and the contact information
 * together so that both arrive in one update.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import cf.FaqItem
import entity.ContactInformation

/** The help screen's content: the questions and the contact ways. */
sealed class HelpStatus {
    class ShowFaqs(val faqs: List<FaqItem>, val contactInformation: ContactInformation) : HelpStatus()
}
