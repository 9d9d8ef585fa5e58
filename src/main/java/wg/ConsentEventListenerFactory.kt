/*
 * Makes the consent SDK listener that continues the app once the consent screens close.
 */
package wg

import com.onetrust.otpublishers.headless.Public.OTEventListener

/** Makes the consent listener that goes on once the user has finished with the consent screens. */
class ConsentEventListenerFactory {

    /**
     * Only onConsentScreensClosed is overridden; the other events keep the base class's behaviour.
     */
    fun create(onClosed: () -> Unit): OTEventListener = object : OTEventListener() {
        override fun onConsentScreensClosed() = onClosed()
    }
}
