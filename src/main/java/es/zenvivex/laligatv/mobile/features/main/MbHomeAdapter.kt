/*
 * Lays out the home container's rows with ContainerAdapter's binding and callbacks, and adds only
 * top padding to its RecyclerView so that the first row starts below the app-info strip and the
 * action bar.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import containers.ContainerAdapter
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The rows of the home container. The list starts below the app-info strip and the action bar
 * that lie over it (both heights in pixels). onWebAction is for banner links (url, is a deep
 * link); this screen has no banner rows.
 */
class MbHomeAdapter(
    private val appInfoHeight: Int,
    private val actionBarHeight: Int,
    val onWebAction: (String, Boolean) -> Unit,
    onBannerImpression: (VideoBO, Int, String, AnalyticsHierarchy) -> Unit,
    val onContainerClick: (ContainerBO) -> Unit,
    onBannerClick: (VideoBO) -> Unit,
    onFavClicked: (VideoBO, Boolean) -> Unit,
) : ContainerAdapter(onBannerClick, onFavClicked, onBannerImpression) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With clipping off, rows scroll up under the strip and the bar through the padding
        // instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        // The top padding is the sum of both heights, for example 60 + 56 = 116 px. Left, right
        // and bottom padding keep their values.
        recyclerView.setPadding(
            recyclerView.paddingLeft, appInfoHeight + actionBarHeight,
            recyclerView.paddingRight, recyclerView.paddingBottom
        )
    }
}
