/*
 * Builds flat string maps of analytics properties from the user, the tenant settings, the device
 * and a video. Each set has one real builder. Every other function, extension and property here,
 * inside the object or outside it, only forwards to one of those builders, so a change to a
 * builder reaches every name. Nothing is cached, so each call reads its sources again. In
 * mapConsents, a repeated consent name keeps the last answer.
 */
package analytics

import android.os.Build
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localData.enums.VideoType
import extensions.isGuest
import fh.AppVersion
import settings.AppSettings

/**
 * The property sets that go with analytics events: the user's, the application's, the device's
 * and a video's. Callers name the same set in several ways; each name gives one of these sets.
 */
object AnalyticsMapper {

    /** A guest is reported with its guest id and type "guest"; a registered user with type "registered". */
    fun userProperties(user: UserBO): Map<String, String> = mapOf(
        "userId" to if (user.isGuest()) user.guest.guestId else user.id,
        "userType" to if (user.isGuest()) "guest" else "registered",
        "country" to user.country,
        "language" to user.language,
        "premium" to user.isPremiumUser.toString()
    )

    /** The stored user row; it holds no premium flag. */
    fun userProperties(user: User): Map<String, String> = mapOf(
        "userId" to if (user.isGuest()) user.guest.guestId else user.idUser,
        "userType" to if (user.isGuest()) "guest" else "registered",
        "country" to user.country,
        "language" to user.language
    )

    /**
     * Gives the UserBO set, which includes the premium flag, not the stored-row variant.
     */
    fun userProfile(user: UserBO): Map<String, String> = userProperties(user)

    /**
     * Each of these names gives exactly the same UserBO user set.
     */
    fun mapUser(user: UserBO): Map<String, String> = userProperties(user)
    fun toUserProperties(user: UserBO): Map<String, String> = userProperties(user)
    fun toAnalyticsUser(user: UserBO): Map<String, String> = userProperties(user)
    fun toUserParams(user: UserBO): Map<String, String> = userProperties(user)
    fun fromUser(user: UserBO): Map<String, String> = userProperties(user)
    fun toUserTelemetryData(user: UserBO): Map<String, String> = userProperties(user)
    fun userAttributes(user: UserBO): Map<String, String> = userProperties(user)
    fun toTelemetryUser(user: UserBO): Map<String, String> = userProperties(user)

    /** The application: its name, version and the platform. */
    fun appProperties(): Map<String, String> = mapOf(
        "appName" to AppSettings.appName(),
        "appVersion" to AppVersion.versionName,
        "appVersionCode" to AppVersion.versionCode.toString(),
        "platform" to PLATFORM
    )

    /**
     * Each of these gives the application set. mapSubscription and mapProfile return that same map
     * too and carry no subscription or profile data.
     */
    fun commonProperties(): Map<String, String> = appProperties()
    fun defaultProperties(): Map<String, String> = appProperties()
    fun defaultParams(): Map<String, String> = appProperties()
    fun fromDefaults(): Map<String, String> = appProperties()
    fun mapDefault(): Map<String, String> = appProperties()
    fun mapDefaults(): Map<String, String> = appProperties()
    fun mapSubscription(): Map<String, String> = appProperties()
    fun analyticsTag(): Map<String, String> = appProperties()
    fun defaultContext(): Map<String, String> = appProperties()
    fun internalValues(): Map<String, String> = appProperties()
    fun commonAttributes(): Map<String, String> = appProperties()
    fun mapProfile(): Map<String, String> = appProperties()
    fun commonParams(): Map<String, String> = appProperties()

    /** The device: model, brand and Android release. */
    fun deviceInfo(): Map<String, String> = mapOf(
        "deviceModel" to Build.MODEL.orEmpty(),
        "deviceBrand" to Build.BRAND.orEmpty(),
        "osVersion" to Build.VERSION.RELEASE.orEmpty(),
        "platform" to PLATFORM
    )

    /**
     * These give the device set, in which a null Build field appears as an empty string.
     */
    fun getDevice(): Map<String, String> = deviceInfo()
    fun deviceTelemetryData(): Map<String, String> = deviceInfo()
    /**
     * Returns the whole device map, not only the platform value.
     */
    fun platform(): Map<String, String> = deviceInfo()

    /** A video: id, title, type, and whether it is live and pay-per-view. */
    fun toVideoProperties(video: VideoBO): Map<String, String> = mapOf(
        "videoId" to video.id,
        "videoTitle" to video.title,
        "videoType" to video.type.name,
        "live" to (video.type == VideoType.LIVE).toString(),
        "ppv" to video.ppv.toString(),
        "containerId" to video.containerId
    )

    /**
     * An opened video is reported with the same properties as any other. A LIVE video gives
     * videoType "LIVE" and live "true"; any other type gives live "false".
     */
    fun toVideoOpenedProperties(video: VideoBO): Map<String, String> = toVideoProperties(video)

    /** The partner analytics is initialised with: the broadcaster name of the tenant configuration. */
    fun partner(): String = AppSettings.broadcasterName()

    /** The id the DMP knows the user by: the guest id for a guest, the user id otherwise. */
    fun getUserDMPId(user: UserBO): String = if (user.isGuest()) user.guest.guestId else user.id

    /** The program keeps no Lox id, so none is sent. */
    fun getUserLoxId(): String? = null

    /** The user's answer to each consent, by consent name. */
    fun mapConsents(consents: List<domain.Consent>): Map<String, String> =
        consents.associate { it.name to it.accepted.toString() }

    /**
     * Shared by the application and device sets, so both carry platform "android" and merging them
     * never yields two platforms.
     */
    private const val PLATFORM = "android"
}

/**
 * Extension forms of the UserBO user set, for callers that hold a user; all of them return the
 * same map.
 */
fun UserBO.toUserProperties(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.mapUser(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.map(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.asAnalyticsData(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.toAnalyticsUser(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.toAnalyticsProfile(): Map<String, String> = AnalyticsMapper.userProperties(this)
fun UserBO.toTelemetryUser(): Map<String, String> = AnalyticsMapper.userProperties(this)
/**
 * This is a property getter, so each read builds the map afresh.
 */
val UserBO.toAnalytics: Map<String, String> get() = AnalyticsMapper.userProperties(this)
/**
 * A top-level form, callable without naming the object.
 */
fun userProperties(user: UserBO): Map<String, String> = AnalyticsMapper.userProperties(user)

/**
 * Top-level forms of the application set.
 */
fun defaultProperties(): Map<String, String> = AnalyticsMapper.appProperties()
fun defaultAppProperties(): Map<String, String> = AnalyticsMapper.appProperties()
fun commonProperties(): Map<String, String> = AnalyticsMapper.appProperties()
fun mapDefaults(): Map<String, String> = AnalyticsMapper.appProperties()
fun appAnalyticsData(): Map<String, String> = AnalyticsMapper.appProperties()
fun analyticsSource(): Map<String, String> = AnalyticsMapper.appProperties()
fun analyticsAuthentication(): Map<String, String> = AnalyticsMapper.appProperties()
fun defaultTelemetryParams(): Map<String, String> = AnalyticsMapper.appProperties()
/**
 * Also a getter, so each read rebuilds the map from the current settings.
 */
val defaultContentProperties: Map<String, String> get() = AnalyticsMapper.appProperties()

/**
 * Top-level form of the device set.
 */
fun mapDevice(): Map<String, String> = AnalyticsMapper.deviceInfo()

/**
 * Extension form of the video set.
 */
fun VideoBO.toTelemetryVideo(): Map<String, String> = AnalyticsMapper.toVideoProperties(this)
