/*
 * Holds the app's configuration values: URLs, page ids, customer-service contacts, advert settings
 * and feature flags. It can be sent as Serializable or as a Parcelable. On the Parcel path,
 * writeToParcel writes fields in a fixed sequence and the secondary constructor reads them back in
 * that same sequence. CREATOR is the entry point Android uses to rebuild the object. Booleans
 * travel as text and are parsed back by readBooleanFromParcel, while strings pass through
 * readStringFromParcel, which replaces null with an empty string.
 */
package es.zenvivex.laligatvott.localData.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The no-argument constructor leaves every lateinit field unset; reading one before it is assigned
 * throws UninitializedPropertyAccessException, so callers must fill them first.
 */
class Configuration() : Serializable, Parcelable {

    lateinit var dspCompleteScope: String
    lateinit var urlBaseDsp: String
    lateinit var minimalApiVersion: String
    lateinit var minimalAppVersion: String

    lateinit var subscriptionsConfigURL: String
    lateinit var subscriptionBaseUrl: String
    lateinit var subscriptionWSUrl: String
    lateinit var pumpjackKey: String

    lateinit var legalConditionsClientId: String
    lateinit var dspOauthBaseUrl: String
    lateinit var baseDspUrlWithoutVersion: String
    lateinit var backendUrl: String
    lateinit var tenant: String
    lateinit var redirectUrl: String
    lateinit var chromeCastAppId: String
    lateinit var mailCustomerService: String
    lateinit var phoneCustomerService: String
    lateinit var whatsappCustomerService: String
    lateinit var mailCustomerServiceList: Map<String, String>
    lateinit var phoneCustomerServiceList: Map<String, String>
    lateinit var whatsappCustomerServiceList: Map<String, String>
    lateinit var advertsConfigurations: List<AdvertsConfiguration>
    /**
     * Flag defaults only apply with the no-argument constructor; the Parcel constructor overwrites
     * every flag, and a null entry becomes false rather than the default.
     */
    var advertsEnabled: Boolean = true
    var trackingEnabled: Boolean = true
    var loginRequired: Boolean = true
    var chromecastEnabled: Boolean = true
    var offlineEnabled: Boolean = true

    lateinit var homePageId: String
    lateinit var channelsPageId: String
    lateinit var livesPageId: String
    lateinit var leaguesPageId: String
    var liveEnabled: Boolean = true
    var drmEnabled: Boolean = true
    var ageGateEnabled: Boolean = true
    var wallEnabled: Boolean = true
    var blockingEnabled: Boolean = true
    var replayEnabled: Boolean = false
    var ppvEnabled: Boolean = false
    var vodEnabled: Boolean = false
    var sportsEnabled: Boolean = false
    var epgEnabled: Boolean = false
    var adsEnabled: Boolean = false
    var debugEnabled: Boolean = false
    var pinEnabled: Boolean = false

    lateinit var appName: String
    lateinit var youboraId: String
    lateinit var tappBroadcasterName: String
    lateinit var sellatixEnv: String
    lateinit var tenantName: String
    lateinit var searchSchemaId: String

    var maintenance: Boolean = false
    var forceUpdate: Boolean = false


    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * moving, adding or removing a read without the matching write shifts every later value into
     * the wrong field.
     */
    constructor(source: Parcel) : this() {
        dspCompleteScope = readStringFromParcel(source)
        urlBaseDsp = readStringFromParcel(source)
        minimalApiVersion = readStringFromParcel(source)
        minimalAppVersion = readStringFromParcel(source)
        legalConditionsClientId = readStringFromParcel(source)
        dspOauthBaseUrl = readStringFromParcel(source)
        baseDspUrlWithoutVersion = readStringFromParcel(source)
        backendUrl = readStringFromParcel(source)
        tenant = readStringFromParcel(source)
        redirectUrl = readStringFromParcel(source)
        chromeCastAppId = readStringFromParcel(source)
        mailCustomerService = readStringFromParcel(source)
        phoneCustomerService = readStringFromParcel(source)
        // The list must exist before readList further down, because readList appends into the list
        // it is given rather than creating one.
        advertsConfigurations = mutableListOf()
        subscriptionsConfigURL = readStringFromParcel(source)
        subscriptionBaseUrl = readStringFromParcel(source)
        subscriptionWSUrl = readStringFromParcel(source)
        whatsappCustomerService = readStringFromParcel(source)
        advertsEnabled = readBooleanFromParcel(source)
        ageGateEnabled = readBooleanFromParcel(source)
        wallEnabled = readBooleanFromParcel(source)
        replayEnabled = readBooleanFromParcel(source)
        trackingEnabled = readBooleanFromParcel(source)
        loginRequired = readBooleanFromParcel(source)
        ppvEnabled = readBooleanFromParcel(source)
        chromecastEnabled = readBooleanFromParcel(source)
        offlineEnabled = readBooleanFromParcel(source)
        homePageId = readStringFromParcel(source)
        channelsPageId = readStringFromParcel(source)
        livesPageId = readStringFromParcel(source)
        leaguesPageId = readStringFromParcel(source)
        liveEnabled = readBooleanFromParcel(source)
        drmEnabled = readBooleanFromParcel(source)
        vodEnabled = readBooleanFromParcel(source)
        sportsEnabled = readBooleanFromParcel(source)
        epgEnabled = readBooleanFromParcel(source)
        adsEnabled = readBooleanFromParcel(source)
        debugEnabled = readBooleanFromParcel(source)
        blockingEnabled = readBooleanFromParcel(source)
        searchSchemaId = readStringFromParcel(source)
        tenantName = readStringFromParcel(source)
        appName = readStringFromParcel(source)
        pinEnabled = readBooleanFromParcel(source)
        // Appends the parcelled adverts entries, using AdvertsConfiguration's class loader to
        // rebuild them; its slot matches the writeList call in writeToParcel.
        source.readList(this.advertsConfigurations, AdvertsConfiguration::class.java.classLoader)
        youboraId = readStringFromParcel(source)
        maintenance = readBooleanFromParcel(source)
        pumpjackKey = readStringFromParcel(source)
        forceUpdate = readBooleanFromParcel(source)
    }

    /**
     * A null entry yields an empty string, so the non-null lateinit fields are always assigned.
     */
    fun readStringFromParcel(parcel: Parcel): String {
        return parcel.readString() ?: ""
    }

    /**
     * Booleans are stored as text; toBoolean is true only for "true" ignoring case, so "TRUE"
     * gives true, "1" or "yes" give false, and null gives false.
     */
    fun readBooleanFromParcel(parcel: Parcel): Boolean {
        return parcel.readString()?.toBoolean() ?: false
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Inside with(dest) the receiver is the Parcel, which is why the list write uses
     * this@Configuration; each lateinit string must be set, or reading it throws. The trailing
     * Unit makes with return Unit as the override requires.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(dspCompleteScope)
        writeString(urlBaseDsp)
        writeString(minimalApiVersion)
        writeString(minimalAppVersion)
        writeString(legalConditionsClientId)
        writeString(dspOauthBaseUrl)
        writeString(baseDspUrlWithoutVersion)
        writeString(backendUrl)
        writeString(tenant)
        writeString(redirectUrl)
        writeString(chromeCastAppId)
        writeString(mailCustomerService)
        writeString(phoneCustomerService)
        writeString(subscriptionsConfigURL)
        writeString(subscriptionBaseUrl)
        writeString(subscriptionWSUrl)
        writeString(whatsappCustomerService)
        // Flags are written as "true" or "false" strings so readBooleanFromParcel can parse them
        // back.
        writeString(advertsEnabled.toString())
        writeString(ageGateEnabled.toString())
        writeString(wallEnabled.toString())
        writeString(replayEnabled.toString())
        writeString(trackingEnabled.toString())
        writeString(loginRequired.toString())
        writeString(ppvEnabled.toString())
        writeString(chromecastEnabled.toString())
        writeString(offlineEnabled.toString())
        writeString(homePageId)
        writeString(channelsPageId)
        writeString(livesPageId)
        writeString(leaguesPageId)
        writeString(liveEnabled.toString())
        writeString(drmEnabled.toString())
        writeString(vodEnabled.toString())
        writeString(sportsEnabled.toString())
        writeString(epgEnabled.toString())
        writeString(adsEnabled.toString())
        writeString(debugEnabled.toString())
        writeString(blockingEnabled.toString())
        writeString(searchSchemaId)
        writeString(tenantName)
        writeString(appName)
        writeString(pinEnabled.toString())
        writeList(this@Configuration.advertsConfigurations)
        writeString(youboraId)
        writeString(maintenance.toString())
        writeString(pumpjackKey)
        writeString(forceUpdate.toString())
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Configuration> = object : Parcelable.Creator<Configuration> {
            override fun createFromParcel(source: Parcel): Configuration = Configuration(source)
            // Returns an array of nulls of the requested size for the platform to fill.
            override fun newArray(size: Int): Array<Configuration?> = arrayOfNulls(size)
        }
    }

}
