/*
 * Every path leads to the companion's load, which sets up Glide once with the app module's options
 * and then loads the URL into the view through Glide.with on that view.
 */
package images

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import es.zenvivex.laligatvott.common.loaderimage.glide.LaLigaGlideModule

/**
 * Loads images with Glide. No annotation processor generates Glide's module registry here, so
 * the app's LaLigaGlideModule is applied explicitly when Glide is first set up.
 */
class ImageLoader(private val target: ImageView, private val url: String?) {

    fun load() = load(ImageRequest(target, url))

    /** A screen's header image, loaded the same way. */
    fun loadHeader() = load()

    companion object {

        private var initialized = false

        fun load(request: ImageRequest) {
            // Passes the application context, so the one-time Glide setup keeps no screen's
            // context.
            initialize(request.target.context.applicationContext)
            Glide.with(request.target).load(request.url).into(request.target)
        }

        @Synchronized
        private fun initialize(context: Context) {
            // The flag, checked inside the synchronized method, makes later calls skip setup, so
            // Glide.init runs at most once.
            if (initialized) return
            val builder = GlideBuilder()
            LaLigaGlideModule().applyOptions(context, builder)
            Glide.init(context, builder)
            initialized = true
        }
    }
}
