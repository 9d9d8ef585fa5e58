package preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import mappers.mapToBO
import tokens.CTokenBuilder

/**
 * The app's small persistent flags and values, in one SharedPreferences file. The application
 * calls init once at start; before that, reads give their defaults and writes are dropped.
 */
object SharedPreferencesStore {

    const val KEY_COUNTRY_CODE = "country_code"
    const val KEY_LANGUAGE = "language"
    const val KEY_POLICY = "policy"
    const val KEY_LEGAL_POLICY_PENDING = "legal_policy_pending"
    const val KEY_MAIN_SCREEN_OPENED = "main_screen_opened"
    const val KEY_FIRST_APP_OPEN = "first_app_open"
    const val KEY_SUBSCRIPTION_SKUS = "subscription_skus"
    const val KEY_FAVOURITE_TEAMS_SAVED = "favourite_teams_saved"
    const val KEY_VIDEOS_WATCHED = "videos_watched"
    private const val CONTAINER_CACHE_PREFIX = "container_cache_"

    private var preferences: SharedPreferences? = null

    val instance: SharedPreferencesStore get() = this

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        preferences = context.applicationContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences?.edit()?.apply(block)?.apply()
    }

    /** The country the tenant configuration answered with (header x-country-code). */
    fun setCountryCode(countryCode: String) = edit { putString(KEY_COUNTRY_CODE, countryCode) }

    fun getCountryCode(): String? = preferences?.getString(KEY_COUNTRY_CODE, null)

    fun savedCountryCode(): String? = getCountryCode()

    fun getLanguage(): String? = preferences?.getString(KEY_LANGUAGE, null)

    /** The stored sign-in policy, read under the names its callers use. */
    fun getPolicy(): String? = preferences?.getString(KEY_POLICY, null)

    /** The sign-in policy the sign-in page is opened with; the code it gives is exchanged under it. */
    fun savePolicy(policy: String) = edit { putString(KEY_POLICY, policy) }

    fun saveLastOnboardingLegal(policy: String) = savePolicy(policy)

    fun getStoredToken(): String? = getPolicy()

    fun getToken(): String? = getPolicy()

    /** The current legal policy stays pending until it is accepted or applied. */
    fun isLegalPolicyPending(): Boolean = preferences?.getBoolean(KEY_LEGAL_POLICY_PENDING, true) ?: true

    fun markLegalPolicyApplied() = edit { putBoolean(KEY_LEGAL_POLICY_PENDING, false) }

    fun onLegalConditionsAccepted() = markLegalPolicyApplied()

    /** Onboarding counts as completed once the main screen has opened. */
    fun setMainScreenOpened(opened: Boolean) = edit { putBoolean(KEY_MAIN_SCREEN_OPENED, opened) }

    fun isOnboardingCompleted(): Boolean = preferences?.getBoolean(KEY_MAIN_SCREEN_OPENED, false) ?: false

    fun isFirstAppOpen(): Boolean = preferences?.getBoolean(KEY_FIRST_APP_OPEN, true) ?: true

    fun setFirstAppOpen(firstOpen: Boolean) = edit { putBoolean(KEY_FIRST_APP_OPEN, firstOpen) }

    /** Notifications need the runtime permission from Android 13 on. */
    fun requiresNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun areNotificationsOn(): Boolean = preferences?.getBoolean("notifications_on", true) ?: true

    fun setNotificationsOn(on: Boolean) = edit { putBoolean("notifications_on", on) }

    /** The SKUs of the products available for purchase. */
    fun saveProducts(skus: List<String>) = edit { putStringSet(KEY_SUBSCRIPTION_SKUS, skus.toSet()) }

    fun getSubscriptionSkus(): List<String> =
        preferences?.getStringSet(KEY_SUBSCRIPTION_SKUS, null)?.toList().orEmpty()

    /**
     * The user's pay-per-view purchases: the products of the stored c-token that are sold for a single
     * video (the stored subscriptions leave video purchases out).
     */
    fun getPpvPurchases(): List<String> = CTokenBuilder(storedUser()?.authInfo?.cToken.orEmpty()).build().productsPurchased.filter { id ->
        SubscriptionsUtils.getProducts().orEmpty().any { it.id == id && it.type == CategoryType.Video }
    }

    /** The user kept on the device (guest or signed in); null before one is stored. */
    fun storedUser(): UserBO? = context?.let { AppContainer.of(it).userLocalDataSource.getUserEntitySync()?.mapToBO() }

    fun setFavouriteTeamsSaved(saved: Boolean) = edit { putBoolean(KEY_FAVOURITE_TEAMS_SAVED, saved) }

    /** Videos the user has started watching, counted from the first one. */
    val videosWatched: Int get() = preferences?.getInt(KEY_VIDEOS_WATCHED, 0) ?: 0

    fun markFirstVideoWatched() = edit { putInt(KEY_VIDEOS_WATCHED, videosWatched + 1) }

    /** A container's cached copy is up to date for cacheTime minutes after it was saved. */
    fun updateContainerCache(containerId: String) =
        edit { putLong(CONTAINER_CACHE_PREFIX + containerId, System.currentTimeMillis()) }

    fun isCacheUpToDate(containerId: String, cacheTime: Int): Boolean {
        val savedAt = preferences?.getLong(CONTAINER_CACHE_PREFIX + containerId, 0L) ?: 0L
        return savedAt > 0 && System.currentTimeMillis() - savedAt < cacheTime * 60_000L
    }

    fun removeAll(keys: List<String>) = edit { keys.forEach { remove(it) } }
}
