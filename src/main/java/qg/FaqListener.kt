package qg

/** Taps on the help screen's contact ways. */
interface FaqListener {
    fun onEmailClick(mail: String)
    fun onWhatsAppClick(number: String)
    fun onPhoneClick(number: String)
}
