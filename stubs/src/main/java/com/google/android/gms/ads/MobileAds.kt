package com.google.android.gms.ads

import android.content.Context

/** Stand-in for play-services-ads' SDK start (not served): there is no ad network to start. */
object MobileAds {
    /**
     * There is no overload that takes a completion listener.
     */
    fun initialize(context: Context) {}
}
