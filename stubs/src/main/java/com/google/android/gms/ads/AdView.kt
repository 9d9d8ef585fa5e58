package com.google.android.gms.ads

import android.content.Context
import android.view.View

/** Stand-in for play-services-ads' banner view (not served): loadAd never loads an ad. */
class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String = ""

    /**
     * Takes no AdRequest, unlike the library's loadAd.
     */
    fun loadAd() {}
}
