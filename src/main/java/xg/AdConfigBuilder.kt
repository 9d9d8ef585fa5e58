package xg

import android.net.Uri
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration

/**
 * Builds the ad tag of a video: the advert position, the video, the app, the tenant and CMS ids
 * and the content type go as query parameters.
 */
class AdConfigBuilder(private val video: VideoBO) {

    fun build(
        advertsConfiguration: AdvertsConfiguration,
        appName: String,
        tenantId: String,
        cmsId: String,
        appVersion: String,
        isTv: Boolean,
        contentType: String
    ): String = Uri.Builder()
        .appendQueryParameter("position", advertsConfiguration.position)
        .appendQueryParameter("vid", video.id)
        .appendQueryParameter("cmsid", cmsId)
        .appendQueryParameter("tenant", tenantId)
        .appendQueryParameter("app", appName)
        .appendQueryParameter("version", appVersion)
        .appendQueryParameter("tv", isTv.toString())
        .appendQueryParameter("content_type", contentType)
        .build()
        .toString()
}
