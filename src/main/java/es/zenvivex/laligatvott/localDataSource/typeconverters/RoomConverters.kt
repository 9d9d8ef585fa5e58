/*
 * Lets Room store nested entity fields as JSON text in single columns. Each @TypeConverter pair
 * delegates to the generic write and read helpers. Those helpers build a Moshi adapter for the
 * exact reified type, list and map arguments included, and pass null through without touching
 * Moshi. One shared Moshi instance serves every converter.
 */
package es.zenvivex.laligatvott.localDataSource.typeconverters

import androidx.room.TypeConverter
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.zenvivex.laligatvott.localData.entities.AdTag
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.LayoutInformation
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.Manifest
import es.zenvivex.laligatvott.localData.entities.Offer
import es.zenvivex.laligatvott.localData.entities.ProductCategory
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.entities.Subscription
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.entities.Video
import java.util.Date
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Room columns for nested objects: each one is stored as its JSON text. Dates inside them are
 * written as epoch milliseconds.
 */
@OptIn(ExperimentalStdlibApi::class)
class RoomConverters {

    /**
     * Both functions are registered before KotlinJsonAdapterFactory, so Moshi uses them for every
     * Date found inside any converted object. For example, new Date(1000) is written as 1000 and
     * read back as Date(1000).
     */
    private object DateJson {
        @ToJson fun toJson(date: Date): Long = date.time
        @FromJson fun fromJson(millis: Long): Date = Date(millis)
    }

    /**
     * Moshi tries adapters in the order they were added, so DateJson takes Date before the
     * reflective Kotlin factory does. The factory handles the remaining Kotlin classes through
     * reflection.
     */
    private val moshi = Moshi.Builder().add(DateJson).add(KotlinJsonAdapterFactory()).build()

    /**
     * typeOf<T>().javaType keeps the generic arguments, so List<Container> gets a
     * list-of-Container adapter rather than a raw List one. This call needs the
     * ExperimentalStdlibApi opt-in.
     */
    private inline fun <reified T> write(value: T?): String? =
        value?.let { moshi.adapter<T>(typeOf<T>().javaType).toJson(it) }

    /**
     * A null column yields null without parsing. Text that does not match the type makes Moshi's
     * fromJson throw.
     */
    private inline fun <reified T> read(json: String?): T? =
        json?.let { moshi.adapter<T>(typeOf<T>().javaType).fromJson(it) }

    /**
     * Room needs both directions for each column type. Each from/to pair must therefore use the
     * same type in both signatures.
     */
    @TypeConverter fun fromAuthInfo(value: AuthInfo?): String? = write(value)
    @TypeConverter fun toAuthInfo(json: String?): AuthInfo? = read(json)

    @TypeConverter fun fromGuest(value: Guest?): String? = write(value)
    @TypeConverter fun toGuest(json: String?): Guest? = read(json)

    @TypeConverter fun fromThumbnail(value: Thumbnail?): String? = write(value)
    @TypeConverter fun toThumbnail(json: String?): Thumbnail? = read(json)

    @TypeConverter fun fromLocalizedString(value: LocalizedString?): String? = write(value)
    @TypeConverter fun toLocalizedString(json: String?): LocalizedString? = read(json)

    @TypeConverter fun fromManifest(value: Manifest?): String? = write(value)
    @TypeConverter fun toManifest(json: String?): Manifest? = read(json)

    @TypeConverter fun fromDuration(value: Duration?): String? = write(value)
    @TypeConverter fun toDuration(json: String?): Duration? = read(json)

    @TypeConverter fun fromLayoutInformation(value: LayoutInformation?): String? = write(value)
    @TypeConverter fun toLayoutInformation(json: String?): LayoutInformation? = read(json)

    /**
     * Lists are stored as one JSON array per column, so the whole list is rewritten on every
     * update.
     */
    @TypeConverter fun fromContainers(value: List<Container>?): String? = write(value)
    @TypeConverter fun toContainers(json: String?): List<Container>? = read(json)

    /**
     * Nested fields inside each Video are encoded by Moshi within this JSON, not by the other
     * converters here.
     */
    @TypeConverter fun fromVideos(value: List<Video>?): String? = write(value)
    @TypeConverter fun toVideos(json: String?): List<Video>? = read(json)

    @TypeConverter fun fromAdTags(value: List<AdTag>?): String? = write(value)
    @TypeConverter fun toAdTags(json: String?): List<AdTag>? = read(json)

    @TypeConverter fun fromSubscriptions(value: List<Subscription>?): String? = write(value)
    @TypeConverter fun toSubscriptions(json: String?): List<Subscription>? = read(json)

    /**
     * A map becomes a JSON object; for example, {"a" to "b"} is stored as {"a":"b"}.
     */
    @TypeConverter fun fromTitles(value: Map<String, String>?): String? = write(value)
    @TypeConverter fun toTitles(json: String?): Map<String, String>? = read(json)

    @TypeConverter fun fromCategories(value: List<ProductCategory>?): String? = write(value)
    @TypeConverter fun toCategories(json: String?): List<ProductCategory>? = read(json)

    @TypeConverter fun fromInApps(value: List<InApp>?): String? = write(value)
    @TypeConverter fun toInApps(json: String?): List<InApp>? = read(json)

    @TypeConverter fun fromOffers(value: List<Offer>?): String? = write(value)
    @TypeConverter fun toOffers(json: String?): List<Offer>? = read(json)

    @TypeConverter fun fromRatePlans(value: List<ProductRatePlans>?): String? = write(value)
    @TypeConverter fun toRatePlans(json: String?): List<ProductRatePlans>? = read(json)
}
