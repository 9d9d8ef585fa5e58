// Stand-in for the scalable video view library, which is not served here. There is no video
// renderer under Robolectric: the view shows its background, reports itself prepared at once and
// never playing, so the splash goes on without waiting for the video.
package com.yqritc.scalablevideoview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ScalableVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var rawData: Int = 0

    val duration: Int = 0

    val currentPosition: Int = 0

    fun setRawData(resourceId: Int) {
        rawData = resourceId
    }

    fun isPlaying(): Boolean = false

    fun prepare(onPrepared: () -> Unit) = onPrepared()

    fun start() = Unit
}
