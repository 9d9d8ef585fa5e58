package es.zenvivex.laligatv.mobile.features.main

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import containers.ContainerAdapter
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The rows of a container other than home. onWebAction is for banner links (url, is a deep
 * link); this screen has no banner rows.
 */
class MbContainerAdapter(
    onBannerClick: (VideoBO) -> Unit,
    onFavClicked: (VideoBO, Boolean) -> Unit,
    val onWebAction: (String, Boolean) -> Unit,
    onBannerImpression: (VideoBO, Int, String, AnalyticsHierarchy) -> Unit,
    val onContainerClick: (ContainerBO) -> Unit,
) : ContainerAdapter(onBannerClick, onFavClicked, onBannerImpression)
