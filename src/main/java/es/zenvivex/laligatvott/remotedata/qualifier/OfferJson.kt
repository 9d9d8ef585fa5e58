/*
 * Moshi qualifier whose runtime retention lets Moshi see it when picking the adapter for fields
 * tagged with it.
 */
package es.zenvivex.laligatvott.remotedata.qualifier

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class OfferJson
