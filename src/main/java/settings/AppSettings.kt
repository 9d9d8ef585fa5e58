/*
 * Holds app-wide settings from two sources: the tenant configuration saved at runtime and build
 * resources read through the application context. Getters read the current tenant on every call,
 * so they reflect a newly saved tenant at once and, before any save, fall back to empty strings,
 * empty lists and mostly false flags. Resource getters return their defaults until init supplies a
 * context. Many methods are aliases for one value, so callers can keep their own names.
 */
package settings

import users.isLoggedOut
import preferences.SharedPreferencesStore
import android.content.Context
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration
import es.zenvivex.laligatvott.localData.entities.Configuration
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.FeatureFlagsDto
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import java.util.Locale

/**
 * The tenant configuration fetched at start, with its feature flags.
 */
class TenantConfiguration(val configuration: Configuration, val featureFlags: FeatureFlagsDto)

/**
 * The app's settings: the tenant configuration the app fetched at start (empty until then) and
 * the build settings of res/values/settings.xml.
 */
object AppSettings {

    @JvmField
    val Instance: AppSettings = this

    fun getInstance(): AppSettings = this

    /**
     * Stores the application context, not the one passed in, so this process-wide object does not
     * hold on to an activity.
     */
    private var context: Context? = null
    private var tenant: TenantConfiguration? = null
    /**
     * Worked out from tenant on each read, so configuration and flags never outlive a new save.
     */
    private val configuration: Configuration? get() = tenant?.configuration
    private val flags: FeatureFlagsDto? get() = tenant?.featureFlags

    /** Reads the build settings; the application calls it once at start. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Empty string before init.
     */
    private fun setting(id: Int): String = context?.getString(id).orEmpty()

    /**
     * Before init this returns default; after init the resource value wins and default is ignored.
     */
    private fun setting(id: Int, default: Boolean): Boolean = context?.resources?.getBoolean(id) ?: default

    /**
     * Replaces the whole tenant, so the configuration and the flags always change together.
     */
    fun saveTenantConfiguration(tenantConfiguration: TenantConfiguration) {
        tenant = tenantConfiguration
    }

    /**
     * Unlike the other URLs, this stays null when there is no configuration or no value.
     */
    fun subscriptionsUrl(): String? = configuration?.subscriptionsConfigURL

    fun webSocketUrl(): String = configuration?.subscriptionWSUrl.orEmpty()

    /** Base URLs of the services the tenant configuration names. */
    fun backendUrl(): String = configuration?.backendUrl.orEmpty()

    fun dspUrl(): String = configuration?.urlBaseDsp.orEmpty()

    fun dspOauthUrl(): String = configuration?.dspOauthBaseUrl.orEmpty()

    fun subscriptionUrl(): String = configuration?.subscriptionBaseUrl.orEmpty()

    fun dspCompleteScope(): String = configuration?.dspCompleteScope.orEmpty()

    /** The OAuth tenant, under the three names its callers use. */
    fun dspTenant(): String = configuration?.tenant.orEmpty()

    /**
     * getAppId and getOauthDomain return the same tenant string.
     */
    fun getAppId(): String = dspTenant()

    fun getOauthDomain(): String = dspTenant()

    /** The OAuth redirect URI, under the three names its callers use. */
    fun dspRedirectUri(): String = configuration?.redirectUrl.orEmpty()

    fun getIssuer(): String = dspRedirectUri()

    fun getRedirectUri(): String = dspRedirectUri()

    /** Where the connectivity check connects to. */
    fun connectivityCheckHost(): String = setting(R.string.connectivity_check_host)

    /**
     * Returns 0 before init.
     */
    fun connectivityCheckPort(): Int = context?.resources?.getInteger(R.integer.connectivity_check_port) ?: 0

    fun isCTokenEnabled(): Boolean = setting(R.bool.ctoken_enabled, false)

    /** Whether the configuration's minimal app version is above [appVersion] (dot-separated numbers). */
    fun isUpdateRequired(appVersion: String): Boolean {
        // No configuration or no minimal version means no update is required; parts that are not
        // numbers count as 0.
        val minimal = configuration?.minimalAppVersion?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
        val current = appVersion.split('.').map { it.toIntOrNull() ?: 0 }
        // Walks the longer list, with missing parts as 0, and the first difference decides:
        // minimal "2.10" against "2.9.1" matches at 2, then 10 > 9 gives true; "1.2" against
        // "1.2.0" finds no difference and gives false.
        for (i in 0 until maxOf(minimal.size, current.size)) {
            val required = minimal.getOrElse(i) { 0 }
            val installed = current.getOrElse(i) { 0 }
            if (required != installed) return required > installed
        }
        return false
    }

    /** Analytics account and the user segment reported with the user. */
    fun accountId(): String = setting(R.string.analytics_account_id)

    fun userSegment(): String = setting(R.string.user_segment)

    /** Whether the main screen follows changes of the stored user's token. */
    fun isTokenListenerEnabled(): Boolean = setting(R.bool.token_listener_enabled, false)

    /**
     * Read on each call, so it follows a change of the device locale while the app runs.
     */
    val language: String get() = Locale.getDefault().language

    fun appName(): String = configuration?.appName.orEmpty()

    fun environment(): String = setting(R.string.environment)

    fun broadcasterName(): String = configuration?.tappBroadcasterName.orEmpty()

    /** Page ids of the tenant configuration: home, channels (explore) and lives (schedules). */
    fun homeContainerId(): String = configuration?.homePageId.orEmpty()

    /**
     * The default container is the home page id.
     */
    fun defaultContainerId(): String = homeContainerId()

    fun channelsContainerId(): String = configuration?.channelsPageId.orEmpty()

    fun leaguesContainerId(): String = configuration?.leaguesPageId.orEmpty()

    /** The container type whose page container shows the cast toolbar. */
    fun getMainContainerType(): String = setting(R.string.main_container_type)

    fun searchSchemaId(): String = configuration?.searchSchemaId.orEmpty()

    /** Where the legal pages live; {lang} stands for the app's language. */
    val legalBaseUrl: String get() = setting(R.string.legal_base_url)

    /** Where a smart TV is activated and where the web player lives, for the other-devices list. */
    val activateTvUrl: String get() = setting(R.string.activate_tv_url)

    val webUrl: String get() = setting(R.string.web_url)

    /**
     * False until a tenant whose flags turn this on is saved.
     */
    fun isActivateTvEnabled(): Boolean = flags?.profileSectionActivateSmartTv == true

    val livesContainerId: String get() = configuration?.livesPageId.orEmpty()

    /** Explore, search and my channel follow their feature flags; schedules and leagues need their page. */
    fun isTabEnabled(type: TabTypesBO): Boolean = when (type) {
        // Explore, search and my channel need their flag set to true, and a missing flag set
        // counts as off; tab types not listed here are always enabled.
        TabTypesBO.EXPLORE -> flags?.channels == true
        TabTypesBO.SEARCH -> flags?.search == true
        TabTypesBO.MYCHANNEL -> flags?.myChannel == true
        // Schedules and leagues are enabled by having a page id; an empty id disables the tab.
        TabTypesBO.SCHEDULES -> livesContainerId.isNotEmpty()
        TabTypesBO.LEAGUES -> leaguesContainerId().isNotEmpty()
        else -> true
    }

    /** Subscriptions and purchases as the tenant's feature flags allow them. */
    fun isSubscriptionsEnabled(): Boolean = flags?.subscriptions == true

    /**
     * Three names for the same subscriptions flag.
     */
    fun isSubscriptionEnabled(): Boolean = isSubscriptionsEnabled()

    fun shouldShowSubscriptions(): Boolean = isSubscriptionsEnabled()

    /**
     * Either the configuration's ppvEnabled or the ppvPurchases flag turns pay-per-view on.
     */
    fun isPpvEnabled(): Boolean = configuration?.ppvEnabled == true || flags?.ppvPurchases == true

    val isBillingEnabled: Boolean get() = flags?.purchases == true

    /**
     * Products are fetched when either subscriptions or pay-per-view is on.
     */
    fun shouldFetchProducts(): Boolean = isSubscriptionsEnabled() || isPpvEnabled()

    /** Whether a start needs the user's purchases checked before the main screen. */
    fun isPurchaseRequired(): Boolean = configuration?.wallEnabled == true && isBillingEnabled

    /**
     * The purchase check follows only the purchases flag, while isPurchaseRequired also needs
     * wallEnabled.
     */
    fun isPurchaseCheckEnabled(): Boolean = isBillingEnabled

    /** Whether the stored user is a registered (signed-in) user rather than a guest. */
    fun isLogged(): Boolean = !SharedPreferencesStore.storedUser().isLoggedOut()

    /**
     * When the flags give onlyRegisteredUsers, it decides even when false; only when it is absent
     * does loginRequired decide.
     */
    fun loadRegisterMandatory(): Boolean =
        flags?.onlyRegisteredUsers ?: (configuration?.loginRequired == true)

    fun isRecommendedContentEnabled(): Boolean = flags?.profileSectionRecommendedContent == true

    /** The profile sections the tenant's feature flags turn on; debug only outside production builds. */
    fun isProfileSectionEnabled(section: ProfileFragmentTypeBO): Boolean = when (section) {
        ProfileFragmentTypeBO.Notifications -> flags?.profileSectionNotifications == true
        ProfileFragmentTypeBO.Consents -> flags?.userProfileConsents == true
        ProfileFragmentTypeBO.OneTrust -> flags?.oneTrust == true
        // Uses the same flag as isRecommendedContentEnabled.
        ProfileFragmentTypeBO.RecomendedContent -> isRecommendedContentEnabled()
        ProfileFragmentTypeBO.MyChannel -> flags?.profileSectionMyChannel == true
        // The ad subscription section is on only while ads are not disabled.
        ProfileFragmentTypeBO.AdSubscription -> !isAdsDisabled()
        ProfileFragmentTypeBO.OtherDevices -> flags?.profileSectionDevices == true
        ProfileFragmentTypeBO.Support -> flags?.profileSectionSupport == true
        // The default true for is_pro keeps Debug off before init; after init, Debug is on when
        // is_pro is false. Sections not listed are always on.
        ProfileFragmentTypeBO.Debug -> !setting(R.bool.is_pro, true)
        else -> true
    }

    /**
     * Ads count as disabled when the flag is explicitly false or the configuration's adsEnabled is
     * not true, so before a tenant is saved they are disabled.
     */
    fun isAdsDisabled(): Boolean = flags?.ads == false || configuration?.adsEnabled != true

    /**
     * isAdFree gives the same value, and isAdMobEnabled below its opposite.
     */
    fun isAdFree(): Boolean = isAdsDisabled()

    fun isAdMobEnabled(): Boolean = !isAdsDisabled()

    /**
     * Empty when there is no configuration or advertsEnabled is false; otherwise the
     * configuration's list.
     */
    fun getAdvertsConfigurations(): List<AdvertsConfiguration> =
        configuration?.takeIf { it.advertsEnabled }?.advertsConfigurations.orEmpty()

    fun bannerAdUnitId(): String = setting(R.string.banner_ad_unit_id)

    /** Player features as the tenant's flags allow them; the Sellatix panel in full screen is a build setting. */
    fun isTimeshiftAvailable(): Boolean = flags?.timeshiftAvailable == true

    fun isCountdownEnabled(): Boolean = flags?.scheduledCountDown == true

    /**
     * A build resource, not a tenant flag, and false before init.
     */
    fun isFullscreenEnabled(): Boolean = setting(R.bool.fullscreen_panel_enabled, false)

    /** The running cast session; the Cast framework is not served, so there is never one. */
    fun isCastConnected(): Boolean = false

    fun castTitle(): String = ""

    fun castMediaId(): String = ""

    fun isCastPlaying(): Boolean = false

    /** The tenant's customer-service contacts, in the device language where the tenant gives one. */
    fun customerServiceMail(): String =
        configuration?.let { it.mailCustomerServiceList[language] ?: it.mailCustomerService }.orEmpty()

    /**
     * The per-language map is keyed by the device language code, such as "es"; with no entry for
     * that code the single phone value is used, and with no configuration the result is empty.
     */
    fun customerServicePhone(): String =
        configuration?.let { it.phoneCustomerServiceList[language] ?: it.phoneCustomerService }.orEmpty()

    /**
     * Same lookup as mail and phone, applied to the WhatsApp contact.
     */
    fun customerServiceWhatsapp(): String =
        configuration?.let { it.whatsappCustomerServiceList[language] ?: it.whatsappCustomerService }.orEmpty()

    /**
     * Build resource; false before init.
     */
    fun shouldNavigateBackOnClose(): Boolean = setting(R.bool.search_navigate_back_on_close, false)

    /** The explore screen's toolbar with the search in it, when the tenant turns on the explore section's search. */
    fun isNewToolbar(): Boolean = isTabEnabled(TabTypesBO.SEARCH)
}
