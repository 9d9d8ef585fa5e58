/*
 * Funnels every analytics call of the app into two private paths: screen views go to logScreenView
 * under the hierarchy's screen name, and everything else goes to logEvent under the given name.
 * The many public variants differ only in their parameter names and in which extra keys they add.
 * Property maps, extras and the hierarchy are merged into one Bundle by bundle(), where later keys
 * overwrite earlier ones. Player state set through setStreamUri, setLanguage and attachPlayer is
 * kept until onPlayerClosed and is added to the video events while it is set.
 */
package com.zenvivex.laligatv.telemetry

import android.app.Activity
import android.os.Bundle
import androidx.media3.common.Player
import stubs.analytics.AnalyticsSdk
import telemetryevents.SubscriptionEventParams
import tracking.TelemetryEvent
import vb.PlayerInfo
import javax.inject.Inject

/**
 * Hands screens, events, interactions and user properties to the analytics SDK. Every property
 * set (user, device, common/default) is a map of names to values; it goes into the event's bundle
 * together with the AnalyticsHierarchy bundle (hierarchy1..4 and screenName) where one is given.
 */
class Telemetry @Inject constructor() {

    /**
     * Set by setLanguage and cleared by onPlayerClosed; sent as "language" with the video-opened,
     * duration and progress events, and left out while null.
     */
    private var language: String? = null

    /**
     * Sent as "streamUri" with the same player events as the language, and left out while null.
     */
    private var streamUri: String? = null

    /**
     * Held from bindActivity until onPlayerClosed.
     */
    private var activity: Activity? = null

    /**
     * Read only by trackProgress for its position; after onPlayerClosed, progress events carry no
     * position until another player is attached.
     */
    private var player: Player? = null

    /**
     * Sets the account-level user properties; the advert ids are joined with commas, e.g. [3, 7]
     * becomes "3,7", and an empty list gives an empty string.
     */
    fun initialize(partner: String, accountId: String, adverts: List<Int>) {
        AnalyticsSdk.setUserProperty("partner", partner)
        AnalyticsSdk.setUserProperty("accountId", accountId)
        AnalyticsSdk.setUserProperty("adverts", adverts.joinToString(","))
    }

    /**
     * Logs "start" with an empty bundle, so no property map or hierarchy goes with it.
     */
    fun start() {
        AnalyticsSdk.logEvent("start", Bundle())
    }

    /**
     * The guest id becomes the SDK's user id, not a user property.
     */
    fun setGuestId(guestId: String) {
        AnalyticsSdk.userId = guestId
    }

    /**
     * The value is handed to the SDK as given, null included.
     */
    fun setUserProperty(name: String, value: String?) {
        AnalyticsSdk.setUserProperty(name, value)
    }

    /** The profile's properties become user properties, with the subscription flag and segment. */
    fun updateUser(profile: Map<String, String>, hasSubscription: Boolean, segment: String?) {
        // Each profile entry is set one by one, so a profile key named hasSubscription or segment
        // is overwritten by the two calls after it.
        profile.forEach { (name, value) -> AnalyticsSdk.setUserProperty(name, value) }
        AnalyticsSdk.setUserProperty("hasSubscription", hasSubscription.toString())
        AnalyticsSdk.setUserProperty("segment", segment)
    }

    fun updateConsents(consents: Map<String, String>) {
        // Each consent becomes a user property under its own name.
        consents.forEach { (name, value) -> AnalyticsSdk.setUserProperty(name, value) }
    }

    // Screens

    fun trackScreen(hierarchy: AnalyticsHierarchy, user: Map<String, String>, video: Map<String, String>) =
        screen(hierarchy, user, video)

    /**
     * Like trackScreen and the other screen variants below, this only forwards to screen(); the
     * maps are merged in the order given, so a key in the later map wins.
     */
    fun trackScreenView(
        screenHierarchy: AnalyticsHierarchy,
        user: Map<String, String>,
        commonParams: Map<String, String>
    ) = screen(screenHierarchy, user, commonParams)

    /**
     * The parameter named screenName is the whole hierarchy; the logged name comes from its
     * getScreenName().
     */
    fun sendScreen(
        screenName: AnalyticsHierarchy,
        userProperties: Map<String, String>,
        eventExtraProperties: Map<String, String>
    ) = screen(screenName, userProperties, eventExtraProperties)

    fun sendScreenView(hierarchy: AnalyticsHierarchy, user: Map<String, String>, device: Map<String, String>) =
        screen(hierarchy, user, device)

    fun sendScreenEvent(hierarchy: AnalyticsHierarchy, user: Map<String, String>, attributes: Map<String, String>) =
        screen(hierarchy, user, attributes)

    fun tagScreen(hierarchy: AnalyticsHierarchy, user: Map<String, String>, common: Map<String, String>) =
        screen(hierarchy, user, common)

    fun trackView(hierarchy: AnalyticsHierarchy, user: Map<String, String>, tag: Map<String, String>) =
        screen(hierarchy, user, tag)

    /**
     * Despite its name this logs a screen view, not an event, with common and params merged in
     * that order.
     */
    fun track(name: AnalyticsHierarchy, common: Map<String, String>, params: Map<String, String>) =
        screen(name, common, params)

    /** A screen shown as an event of its own (e.g. a sheet), named by the hierarchy's screen name. */
    fun sendEvent(path: AnalyticsHierarchy, user: Map<String, String>, application: Map<String, String>) =
        event(path.getScreenName(), user, application, hierarchy = path)

    // Events

    fun trackFirstOpen(user: Map<String, String>, common: Map<String, String>) =
        event("first_open", user, common)

    /** The content name and the hierarchy go with the event only when given. */
    fun sendEvent(
        eventName: String,
        user: Map<String, String>,
        app: Map<String, String> = emptyMap(),
        contentName: String? = null,
        hierarchy: AnalyticsHierarchy? = null
    ) = event(eventName, user, app, hierarchy = hierarchy, extra = mapOf("contentName" to contentName))

    /**
     * Purchase events carry only the purchase fields, with none of the user or app property maps.
     */
    fun sendEvent(eventName: String, params: SubscriptionEventParams) = purchase(eventName, params)

    /**
     * Same result as sendEvent with SubscriptionEventParams.
     */
    fun purchaseOk(eventName: String, event: SubscriptionEventParams) = purchase(eventName, event)

    /**
     * The value is written under "value" after the maps, so it replaces a "value" key from them; a
     * null value is skipped and leaves any map value in place.
     */
    fun sendEventWithValue(eventName: String, user: Map<String, String>, app: Map<String, String>, value: String?) =
        event(eventName, user, app, extra = mapOf("value" to value))

    /** The id and the screen go with the event only when given. */
    fun trackEvent(
        eventType: String,
        userProperties: Map<String, String>,
        eventExtraProperties: Map<String, String>,
        id: String? = null,
        screenName: AnalyticsHierarchy? = null
    ) = event(eventType, userProperties, eventExtraProperties, hierarchy = screenName, extra = mapOf("id" to id))

    /**
     * The event's action becomes the event name, and its type, general and specific names and
     * message go as extras, each left out when null.
     */
    fun trackEvent(
        event: TelemetryEvent,
        userTelemetryData: Map<String, String>,
        deviceTelemetryData: Map<String, String>
    ) = event(
        event.eventAction, userTelemetryData, deviceTelemetryData,
        extra = mapOf(
            "type" to event.type,
            "generalName" to event.generalName,
            "specificName" to event.specificName,
            "message" to event.message
        )
    )

    /**
     * Same shape as trackInteraction with a single value: user and video maps, the hierarchy, and
     * the value under "value".
     */
    fun trackVideoEvent(
        eventName: String,
        user: Map<String, String>,
        video: Map<String, String>,
        contentEventValue: String?,
        hierarchy: AnalyticsHierarchy
    ) = event(eventName, user, video, hierarchy = hierarchy, extra = mapOf("value" to contentEventValue))

    /**
     * These four events carry only the user properties, with no app map, hierarchy or extras.
     */
    fun trackAppsFlyer(eventName: String, userProperties: Map<String, String>) = event(eventName, userProperties)

    fun tagAppsflyerEvent(eventName: String, user: Map<String, String>) = event(eventName, user)

    fun trackRecruitment(eventName: String, userProperties: Map<String, String>) = event(eventName, userProperties)

    fun tagRecruiterEvent(eventName: String, user: Map<String, String>) = event(eventName, user)

    /**
     * The method is used as the event name and the network goes under "network"; tagRegistration
     * below does the same.
     */
    fun trackRegistration(
        method: String,
        userProperties: Map<String, String>,
        appProperties: Map<String, String>,
        network: String
    ) = event(method, userProperties, appProperties, extra = mapOf("network" to network))

    fun tagRegistration(method: String, user: Map<String, String>, common: Map<String, String>, network: String) =
        event(method, user, common, extra = mapOf("network" to network))

    // Interactions

    fun trackInteraction(
        eventName: String,
        user: Map<String, String>,
        video: Map<String, String>,
        interactionValue: String?,
        hierarchy: AnalyticsHierarchy
    ) = event(eventName, user, video, hierarchy = hierarchy, extra = mapOf("value" to interactionValue))

    /**
     * Product names are joined with commas into "value", e.g. ["Basic", "Pro"] gives "Basic,Pro";
     * an empty list puts an empty string rather than leaving the key out.
     */
    fun trackInteraction(
        interaction: String,
        user: Map<String, String>,
        commonParams: Map<String, String>,
        productNames: List<String>,
        screenHierarchy: AnalyticsHierarchy
    ) = event(
        interaction, user, commonParams, hierarchy = screenHierarchy,
        extra = mapOf("value" to productNames.joinToString(","))
    )

    /**
     * The login method goes under "loginMethod" and is left out when null.
     */
    fun tagUserXType(
        interaction: String,
        user: Map<String, String>,
        common: Map<String, String>,
        loginMethod: String?,
        hierarchy: AnalyticsHierarchy
    ) = event(interaction, user, common, hierarchy = hierarchy, extra = mapOf("loginMethod" to loginMethod))

    fun sendInteraction(
        interactionName: String,
        user: Map<String, String>,
        attributes: Map<String, String>,
        item: String?,
        hierarchy: AnalyticsHierarchy
    ) = event(interactionName, user, attributes, hierarchy = hierarchy, extra = mapOf("value" to item))

    /**
     * The maps are merged in the order video, user, defaults, so defaults win on a shared key.
     */
    fun sendInteraction(
        interaction: String,
        video: Map<String, String>,
        user: Map<String, String>,
        defaults: Map<String, String>
    ) = event(interaction, video, user, defaults)

    /**
     * The player info is written after all maps, so its "position" or "duration" replaces those
     * keys from the maps.
     */
    fun sendInteraction(
        interaction: String,
        video: Map<String, String>,
        playerInfo: PlayerInfo,
        user: Map<String, String>,
        app: Map<String, String>
    ) = event(interaction, video, user, app, extra = playerInfo.toMap())

    /**
     * A null interaction is logged under the empty name, and "label" is added after the player
     * info fields.
     */
    fun sendVideoInteraction(
        interaction: String?,
        video: Map<String, String>,
        playerInfo: PlayerInfo,
        user: Map<String, String>,
        defaults: Map<String, String>,
        label: String
    ) = event(interaction.orEmpty(), video, user, defaults, extra = playerInfo.toMap() + ("label" to label))

    /**
     * Only the user properties and the value go with it.
     */
    fun trackAction(interaction: String, interactionValue: String?, userProperties: Map<String, String>) =
        event(interaction, userProperties, extra = mapOf("value" to interactionValue))

    /**
     * Sends no property maps at all, only those of dmpId, loxId and title that are non-null.
     */
    fun sendInteractionTap(interaction: String, dmpId: String?, loxId: String?, title: String?) =
        event(interaction, extra = mapOf("dmpId" to dmpId, "loxId" to loxId, "title" to title))

    // DMP

    fun trackDmpInteraction(interaction: String, response: String?, user: Map<String, String>) =
        event(interaction, user, extra = mapOf("value" to response))

    /**
     * Same as the DMP variants around it: the value goes under "value" and is left out when null.
     */
    fun sendDmpInteraction(interaction: String, value: String?, user: Map<String, String>) =
        event(interaction, user, extra = mapOf("value" to value))

    fun tagDMP(interaction: String, value: String?, user: Map<String, String>) =
        event(interaction, user, extra = mapOf("value" to value))

    /**
     * The content id goes under "value", not under a key of its own.
     */
    fun sendDmpInteractionEvent(interaction: String, contentId: String?, dmpId: String?) =
        event(interaction, extra = mapOf("value" to contentId, "dmpId" to dmpId))

    // Player

    fun bindActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setLanguage(language: String?) {
        this.language = language
    }

    fun setStreamUri(uri: String?) {
        streamUri = uri
    }

    /**
     * The stream URI and language set beforehand go with the event; either one is left out while
     * null.
     */
    fun sendVideoOpened(video: Map<String, String>) = event("open_video", video, extra = playerState())

    /**
     * The duration is sent as plain text of the number it is given.
     */
    fun sendDuration(video: Map<String, String>, duration: Long) =
        event("duration", video, extra = playerState() + ("duration" to duration.toString()))

    /** The player whose position the progress events report. */
    fun attachPlayer(player: Player) {
        this.player = player
    }

    /** Sends the attached player's position in seconds. */
    fun trackProgress() =
        event("progress", extra = playerState() + ("position" to player?.let { (it.currentPosition / 1000).toString() }))

    /** Ends the playback session: the stream, its language, the activity and the player are forgotten. */
    fun onPlayerClosed() {
        // After these are cleared, events carry no stream, language or position until they are set
        // again.
        streamUri = null
        language = null
        activity = null
        player = null
    }

    /**
     * Only clears the player state; nothing is sent to the SDK.
     */
    fun flush() = onPlayerClosed()

    /**
     * Either value may be null, and event() then drops it from the bundle.
     */
    private fun playerState() = mapOf("streamUri" to streamUri, "language" to language)

    /**
     * Position and duration are always sent as text; an empty quality becomes null so that it is
     * left out instead of sent as an empty string.
     */
    private fun PlayerInfo.toMap() = mapOf(
        "platform" to platform,
        "position" to position.toString(),
        "duration" to duration.toString(),
        "quality" to quality.ifEmpty { null }
    )

    /**
     * Screen views take no extras; bundle() merges the maps and adds the hierarchy.
     */
    private fun screen(hierarchy: AnalyticsHierarchy, vararg properties: Map<String, String>) {
        AnalyticsSdk.logScreenView(hierarchy.getScreenName(), bundle(properties, hierarchy, emptyMap()))
    }

    /** Values that are null are left out of the bundle. */
    private fun event(
        name: String,
        vararg properties: Map<String, String>,
        hierarchy: AnalyticsHierarchy? = null,
        extra: Map<String, String?> = emptyMap()
    ) {
        AnalyticsSdk.logEvent(name, bundle(properties, hierarchy, extra))
    }

    /**
     * isPro is always sent as "true" or "false"; any other field that is null is left out.
     */
    private fun purchase(eventName: String, params: SubscriptionEventParams) = event(
        eventName,
        extra = mapOf(
            "isPro" to params.isPro.toString(),
            "clientId" to params.clientId,
            "price" to params.price,
            "currency" to params.currency,
            "assetId" to params.assetId
        )
    )

    private fun bundle(
        properties: Array<out Map<String, String>>,
        hierarchy: AnalyticsHierarchy?,
        extra: Map<String, String?>
    ): Bundle {
        val bundle = Bundle()
        // Maps are written in the order given, so a key repeated in a later map overwrites the
        // earlier one, e.g. user {a=1} then app {a=2} gives a=2.
        properties.forEach { map -> map.forEach { (key, value) -> bundle.putString(key, value) } }
        // Extras come after every map and so override them; null extras are skipped and leave the
        // map's value in place.
        extra.forEach { (key, value) -> if (value != null) bundle.putString(key, value) }
        // The hierarchy writes into the same bundle last.
        hierarchy?.toBundle(bundle)
        return bundle
    }
}
