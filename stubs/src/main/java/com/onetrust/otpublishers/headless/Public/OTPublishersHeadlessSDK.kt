// Stand-in for the OneTrust consent SDK, which is not served here. No consent banner is configured
// for this build, so it never asks to show one and its preference center shows nothing; listeners
// are kept but never called.
package com.onetrust.otpublishers.headless.Public

import android.app.Activity
import android.content.Context

class OTPublishersHeadlessSDK(context: Context) {

    private val listeners = mutableListOf<OTEventListener>()

    fun shouldShowBanner(): Boolean = false

    fun setupUI(activity: Activity, layout: Int) = Unit

    fun showPreferenceCenterUI(activity: Activity) = Unit

    fun addEventListener(listener: OTEventListener) {
        listeners.add(listener)
    }
}

/** Told when the user has finished with the consent screens. */
abstract class OTEventListener {
    abstract fun onConsentScreensClosed()
}
