/*
 * A sealed set of main-activity states; its single case carries a VideoBO.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class MainActivityStatus {
    data class ShowChromecastResumingVideo(val video: VideoBO) : MainActivityStatus()
}
