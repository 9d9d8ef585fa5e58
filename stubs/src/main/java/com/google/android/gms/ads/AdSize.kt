/*
 * Defines only BANNER, while the library defines many sizes.
 */
package com.google.android.gms.ads

/** Stand-in for play-services-ads' banner sizes (not served). */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
