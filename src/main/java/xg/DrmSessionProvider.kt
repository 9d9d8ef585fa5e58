package xg

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider

/** Provides the DRM session managers for media items with a DRM configuration (Widevine). */
class DrmSessionProvider(private val context: Context) {

    @SuppressLint("UnsafeOptInUsageError")
    fun create(): DrmSessionManagerProvider = DefaultDrmSessionManagerProvider()
}
