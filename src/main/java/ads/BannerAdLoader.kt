/*
 * Each load builds a new AdView and puts it in place of whatever the container held.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** Puts an AdMob banner of the given size and ad unit in the container and loads it. */
class BannerAdLoader(private val container: ViewGroup, private val context: Context) {

    fun load(adSize: AdSize, adUnitId: String) {
        val adView = AdView(context)
        adView.adSize = adSize
        adView.adUnitId = adUnitId
        // AdMob needs the size and unit set before loading, which is why they come first.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd()
    }
}
