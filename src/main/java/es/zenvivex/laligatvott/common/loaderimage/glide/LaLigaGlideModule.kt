/*
 * Supplies an AppGlideModule whose applyOptions passes the builder straight to the base class,
 * adding no options of its own.
 */
package es.zenvivex.laligatvott.common.loaderimage.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule

class LaLigaGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
    }

}
