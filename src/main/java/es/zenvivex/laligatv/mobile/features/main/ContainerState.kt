/*
 * The states the container screen renders: loading, error or content for a container, a paging
 * stream of its videos, three banner slots that each carry their own Banner, and a cast change
 * signal.
 */
package es.zenvivex.laligatv.mobile.features.main

import ads.Banner
import androidx.paging.PagingData
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** What the container screen shows: its loading, content, paging list, banners and cast state. */
sealed class ContainerState {
    /**
     * PagingData is a paging stream, not a plain list, so a paging adapter must consume it.
     */
    class Pagination(val pagingData: PagingData<VideoBO>) : ContainerState()
    class Error(val container: ContainerBO) : ContainerState()
    class Content(val container: ContainerBO) : ContainerState()
    object Ready : ContainerState()
    object Empty : ContainerState()
    object Loading : ContainerState()
    object BannersLoading : ContainerState()
    object HomeBanners : ContainerState()
    class FirstBanner(val banner: Banner) : ContainerState()
    class SecondBanner(val banner: Banner) : ContainerState()
    class ThirdBanner(val banner: Banner) : ContainerState()
    object CastStateChanged : ContainerState()
}
