/*
 * Builds and holds the app's shared objects: identifiers read from resources, one Room database,
 * an OkHttp client that adds the stored user's token, Retrofit services, and the data sources and
 * repositories built on them. Most members are lazy, so each is built on first read and then
 * reused. The init block sets up AppSettings and SharedPreferencesStore before anything reads
 * them. View models and @Inject fields are filled by reflection: each parameter or field is
 * matched to a public getter of this class by name or type, to a Kotlin object, or to a class
 * built recursively and cached.
 */
package es.zenvivex.laligatv.mobile.core

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import com.coliseum.therugbynetwork.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cache.JsonCache
import ch.RemoteConfigClient
import preferences.AccountPreferences
import qf.RateAppController
import rating.RatingManager
import es.zenvivex.laligatvott.data.repository.CodeFlowRepository
import es.zenvivex.laligatvott.data.repository.CompetitionRepository
import es.zenvivex.laligatvott.data.repository.ConfigurationRepository
import es.zenvivex.laligatvott.data.repository.ConsentsRepository
import es.zenvivex.laligatvott.data.repository.GuestRepository
import es.zenvivex.laligatvott.data.repository.LanguageRepository
import es.zenvivex.laligatvott.data.repository.LegalConditionsRepository
import es.zenvivex.laligatvott.data.repository.MyChannelRepository
import es.zenvivex.laligatvott.data.repository.UserRepository
import es.zenvivex.laligatvott.data.repository.UserTokenRepository
import es.zenvivex.laligatvott.data.repository.SubscriptionRepository
import es.zenvivex.laligatvott.localDataSource.datasources.ProductRoomDataSource
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils
import es.zenvivex.laligatvott.localDataSource.datasources.LanguageSettingsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionRoomDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ConfigurationDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import utils.GoogleUtils
import es.zenvivex.laligatvott.data.repository.ContainersRepository
import es.zenvivex.laligatvott.data.repository.NagraRepository
import es.zenvivex.laligatvott.data.repository.SearchRepository
import es.zenvivex.laligatvott.data.repository.SportsRepository
import es.zenvivex.laligatvott.data.repository.TeamsRepository
import es.zenvivex.laligatvott.data.repository.VideosRepository
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.ContainerRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SSMRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SportsRoomDatasource
import es.zenvivex.laligatvott.localDataSource.datasources.VideosRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserRoomDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.DspDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.DspOauthDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.GuestDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.SSMDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.SubscriptionDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.GuestTokenAuthenticator
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.BigDecimalAdapter
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.OfferJsonAdapter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import settings.AppSettings
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import com.zenvivex.laligatv.telemetry.Telemetry

/**
 * The app's one container, created by the application: it builds the HTTP clients, the database,
 * the data sources, repositories and use cases once.
 */
class AppContainer(val application: Application) {

    /**
     * These are read from resources once, when the container is constructed, and never change
     * afterwards; resolve() hands them to constructors by name.
     */
    val clientId: String = application.getString(R.string.client_id)
    val tenantId: String = application.getString(R.string.tenant_id)
    val appCenterKey: String = application.getString(R.string.app_center_key)
    val cmsID: String = application.getString(R.string.cms_id)
    val isPro: Boolean = application.resources.getBoolean(R.bool.is_pro)
    val hasFreeContent: Boolean = application.resources.getBoolean(R.bool.has_free_content)
    val postalCode: String = application.getString(R.string.billing_postal_code)
    val state: String = application.getString(R.string.billing_state)

    /** The tenant's app id, from the configuration. */
    val appId: String get() = AppSettings.getAppId()
    val telemetry by lazy { Telemetry() }

    /**
     * Property initialisers and init blocks run in declaration order, so this runs after the
     * resource fields above but before languageISOCode reads AppSettings.language; moving it below
     * that line would read settings before they are set up.
     */
    init {
        AppSettings.init(application)
        SharedPreferencesStore.init(application)
    }

    /**
     * Every Room data source below wraps this one instance, and it is only built when the first
     * repository or the interceptor reads the user.
     */
    val database: AppDatabase by lazy {
        // Some screens read the stored user on the main thread.
        Room.databaseBuilder(application, AppDatabase::class.java, "app.db")
            .allowMainThreadQueries()
            .build()
    }

    val userLocalDataSource: UserLocalDataSource by lazy { UserRoomDataSource(database) }

    /**
     * Moshi tries adapters in the order they were added, so the two custom adapters take
     * precedence for the types they handle and the reflective Kotlin factory covers everything
     * else.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(OfferJsonAdapter())
        .add(BigDecimalAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /** Calls that send no Authorization of their own go with the stored user's. */
    private val authorization = Interceptor { chain ->
        val request = chain.request()
        // A header the call sets itself is kept. Only otherwise is the stored user read,
        // synchronously on the calling thread, and a missing user or an empty token leaves the
        // request unchanged.
        val token = if (request.header("Authorization") == null) {
            userLocalDataSource.getUserEntitySync()?.getAuthorizationToken()
        } else null
        chain.proceed(
            if (token.isNullOrEmpty()) request
            else request.newBuilder().header("Authorization", token).build()
        )
    }

    /**
     * Every Retrofit from retrofit() shares this client. When a response asks for authentication,
     * OkHttp consults the authenticator, whose own calls go through tokenApi's bare client and so
     * pass through neither this interceptor nor this authenticator.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(authorization)
            .authenticator(GuestTokenAuthenticator(userLocalDataSource, tokenApi))
            .build()
    }

    /** The guest-token call of the authenticator, on a client of its own without it. */
    private val tokenApi: IdentityApi by lazy {
        // This uses the same base URL as identityApi but a plain OkHttpClient, so no stored
        // Authorization header is added to these calls either.
        Retrofit.Builder()
            .baseUrl(application.getString(R.string.identity_api_url))
            .client(OkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(IdentityApi::class.java)
    }

    /**
     * The cache is keyed by the exact URL string, so two spellings of one address, such as with
     * and without a trailing slash, get separate Retrofit instances.
     */
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /** One Retrofit per base URL. */
    private fun retrofit(baseUrl: String): Retrofit = retrofits.getOrPut(baseUrl) {
        // Retrofit tries converters in order: the scalars converter handles String and primitive
        // bodies as plain text, and other types fall through to Moshi.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * An API whose base URL is read at each call, since the tenant configuration that gives it
     * arrives after the container is built.
     */
    private inline fun <reified T> api(noinline baseUrl: () -> String): T {
        // Each proxy keeps its own services, keyed by the URL the lambda returned. When the URL
        // later changes, a new service is created and the old one stays in the map.
        val services = ConcurrentHashMap<String, T>()
        // Callers hold this one proxy, which implements T by forwarding each call to the service
        // for the current URL.
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                return@newProxyInstance method.invoke(services, *(args ?: emptyArray()))
            }
            // Example: while backendUrl() returns URL A, the first call creates a service from
            // retrofit(A) and stores it under A, and later calls reuse it; once it returns B, a
            // service for B is made the same way.
            val service = services.getOrPut(baseUrl()) { retrofit(baseUrl()).create(T::class.java) }
            try {
                // Reflection wraps whatever the service throws in InvocationTargetException.
                // Rethrowing the target lets callers catch the same exceptions a plain Retrofit
                // service would raise.
                method.invoke(service, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        } as T
    }

    /**
     * These three use fixed URLs from resources, so a plain lazy service is enough; they share the
     * per-URL Retrofit cache with the proxies below.
     */
    val tenantApi: TenantApi by lazy { retrofit(application.getString(R.string.tenant_api_url)).create(TenantApi::class.java) }
    val identityApi: IdentityApi by lazy { retrofit(application.getString(R.string.identity_api_url)).create(IdentityApi::class.java) }
    val nagraApi: NagraApi by lazy { retrofit(application.getString(R.string.nagra_api_url)).create(NagraApi::class.java) }
    val backendApi: BackendApi = api { AppSettings.backendUrl() }
    val dspApi: DSPApi = api { AppSettings.dspUrl() }
    val dspOauthApi: DSPOauthApi = api { AppSettings.dspOauthUrl() }
    val subscriptionApi: SubscriptionApi = api { AppSettings.subscriptionUrl() }

    val cacheTime: Int = application.resources.getInteger(R.integer.cache_time)

    // Data sources
    val backendDataSource by lazy { BackendDataSource(backendApi) }
    val dspDataSource by lazy { DspDataSource(dspApi) }
    val dspOauthDataSource by lazy { DspOauthDataSource(dspOauthApi) }
    /**
     * This uses identityApi on the shared client, not tokenApi, so its calls pass through the
     * interceptor and the authenticator.
     */
    val guestDataSource by lazy { GuestDataSource(identityApi) }
    val ssmDataSource by lazy { SSMDataSource(nagraApi) }
    val subscriptionDataSource by lazy { SubscriptionDataSource(subscriptionApi) }

    // Repositories
    val videosRepository by lazy { VideosRepository(VideosRoomDataSource(database), backendDataSource) }
    val sportsRepository by lazy { SportsRepository(SportsRoomDatasource(database), backendDataSource) }
    val competitionRepository by lazy { CompetitionRepository(backendDataSource) }
    /**
     * The lambda lets ContainersRepository obtain a new ContainerPagingDataSource each time it
     * calls it, instead of one shared instance.
     */
    val containersRepository by lazy {
        ContainersRepository(
            backendDataSource, ContainerRoomDataSource(database), { ContainerPagingDataSource(backendApi) }, cacheTime
        )
    }
    val teamsRepository by lazy {
        TeamsRepository(
            FavoriteTeamsRoomDataSource(database), dspDataSource, userLocalDataSource, SharedPreferencesStore,
            backendDataSource, moshi, clientId
        )
    }
    val nagraRepository by lazy { NagraRepository(ssmDataSource, SSMRoomDataSource(database)) }
    val searchRepository by lazy { SearchRepository(backendDataSource) }

    /**
     * This is read once, at construction. Repositories given it keep that value, whereas
     * availableLanguages reads AppSettings.language again on each access.
     */
    val languageISOCode: String = AppSettings.language
    val policySigninSignup: String = application.getString(R.string.policy_signin_signup)
    val policySignup: String = application.getString(R.string.policy_signup)
    /**
     * One instance is shared by userRepository, codeFlowRepository and userTokenRepository.
     */
    val cTokenCaller by lazy { CTokenCaller(subscriptionApi) }
    val configurationRepository by lazy {
        ConfigurationRepository(ConfigurationDataSource(tenantApi, SharedPreferencesStore), clientId, tenantId, JsonCache(application))
    }
    val guestRepository by lazy {
        GuestRepository(
            userLocalDataSource, guestDataSource, GoogleUtils(application),
            UserIdentityUtils(application, application.getString(R.string.ad_id_consent_id), languageISOCode),
            languageISOCode
        )
    }
    /**
     * Each repository builds its own Room data source objects over the same database; for example,
     * two FavoriteTeamsRoomDataSource objects exist. is_tablet is read as an integer resource.
     */
    val userRepository by lazy {
        UserRepository(
            FavoriteTeamsRoomDataSource(database), VideosRoomDataSource(database), SportsRoomDatasource(database),
            LanguageSettingsRoomDataSource(database), UserSubscriptionRoomDataSource(database), userLocalDataSource,
            dspDataSource, cTokenCaller, clientId, application.resources.getInteger(R.integer.is_tablet),
            SharedPreferencesStore
        )
    }
    val subscriptionRepository by lazy {
        SubscriptionRepository(
            ProductRoomDataSource(database), userLocalDataSource, UserSubscriptionRoomDataSource(database), subscriptionDataSource
        )
    }
    val legalConditionsRepository by lazy {
        LegalConditionsRepository(dspDataSource, guestDataSource, clientId, languageISOCode, SharedPreferencesStore)
    }

    val consentsRepository by lazy {
        ConsentsRepository(dspDataSource, guestDataSource, application.getString(R.string.legal_conditions_consent), languageISOCode)
    }
    val languageRepository by lazy { LanguageRepository(LanguageSettingsRoomDataSource(database), dspDataSource) }

    /** The language the DSP answers lists in: the device's when the DSP offers it, else English. */
    val availableLanguages: AvailableLanguages
        get() = AvailableLanguages.values().firstOrNull { it.toString() == AppSettings.language } ?: AvailableLanguages.ENGLISH
    val myChannelRepository by lazy { MyChannelRepository(backendDataSource, languageISOCode) }

    /** Built at each use: the scope arrives with the tenant configuration. */
    val codeFlowRepository
        get() = CodeFlowRepository(userLocalDataSource, dspOauthDataSource, cTokenCaller, clientId, AppSettings.dspCompleteScope())

    /** Built at each use: the scope arrives with the tenant configuration. */
    val userTokenRepository
        get() = UserTokenRepository(
            dspOauthDataSource, cTokenCaller, policySigninSignup, clientId, AppSettings.dspCompleteScope()
        )

    // Rating prompt
    val accountPreferences by lazy { AccountPreferences(application) }
    val remoteConfigClient by lazy { RemoteConfigClient() }
    val rateAppController by lazy { RateAppController() }
    val ratingManager by lazy { RatingManager(rateAppController, accountPreferences) }

    /** The default factory of the base activity, fragment and sheet classes. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Every ViewModel class goes through build(). View models are not kept in built, so the
        // factory makes a new one whenever the provider asks, and ViewModelProvider keeps it per
        // owner.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(viewModel(modelClass))!!
    }

    private fun viewModel(modelClass: Class<*>): ViewModel = build(modelClass) as ViewModel

    /**
     * This holds plain classes built for parameters or fields, one per class for the container's
     * lifetime, so every view model that asks for the same use case shares it.
     */
    private val built = ConcurrentHashMap<Class<*>, Any>()

    /**
     * What a view model's constructor asks for: this container's value of that name or type, an
     * object's instance, or else (use cases and other plain classes) built the same way and kept.
     */
    private fun resolve(type: Class<*>, name: String): Any {
        // Candidates are public no-argument getX or isX methods declared here whose type fits,
        // with Int and Boolean boxed so a primitive parameter matches too. Private properties have
        // no public getter and never match, and getViewModelFactory is left out.
        val getters = javaClass.methods.filter {
            it.parameterCount == 0 && (it.name.startsWith("get") || it.name.startsWith("is")) && it.name != "getViewModelFactory" &&
                it.declaringClass == AppContainer::class.java && box(type).isAssignableFrom(box(it.returnType))
        }
        // A name match wins: a parameter named clientId gets getClientId, and isPro matches the
        // getter isPro by its own name. Without a name match, the first fitting getter is used,
        // except for String, Int and Boolean, which only match by name.
        val named = getters.firstOrNull { it.name == "get" + name.replaceFirstChar(Char::uppercase) || it.name == name }
        (named ?: getters.firstOrNull().takeIf { type != String::class.java && !box(type).isPrimitiveOrBox() })
            ?.let { return it.invoke(this)!! }
        // A Kotlin object exposes its single instance in a static INSTANCE field of its own type,
        // and that instance is returned here instead of constructing a new one.
        type.declaredFields.firstOrNull { it.name == "INSTANCE" && it.type == type }?.let { return it.get(null)!! }
        // Anything else is built and kept, so later requests get the same instance.
        return built[type] ?: build(type).also { built[type] = it }
    }

    private fun build(type: Class<*>): Any {
        // The public non-synthetic constructor with the most parameters is used. Given
        // constructors of 0 and 2 parameters, the 2-parameter one is called with every argument
        // from resolve(), so defaults are not used. Types with no public constructor, such as
        // interfaces, fail here.
        val constructor = type.constructors.filterNot { it.isSynthetic }.maxByOrNull { it.parameterCount }
            ?: error("${type.name} has no public constructor")
        return constructor.newInstance(*constructor.parameters.map { resolve(it.type, it.name) }.toTypedArray())
    }

    /** Sets the @Inject fields of a screen the framework creates, the same way. */
    fun inject(target: Any) {
        // The loop walks up the class chain and stops before Any, so @Inject fields declared in
        // base activity or fragment classes are set too.
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach {
                it.isAccessible = true
                it.set(target, resolve(it.type, it.name))
            }
            type = type.superclass
        }
    }

    /**
     * Only Int and Boolean are mapped; they are the only primitive property types here (cacheTime,
     * isPro, hasFreeContent).
     */
    private fun box(type: Class<*>): Class<*> = when (type) {
        Int::class.javaPrimitiveType -> Int::class.javaObjectType
        Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
        else -> type
    }

    private fun Class<*>.isPrimitiveOrBox() = this == Int::class.javaObjectType || this == Boolean::class.javaObjectType

    companion object {
        @Volatile
        private var container: AppContainer? = null

        /** The application's container, built on first use. */
        fun of(context: Context): AppContainer = synchronized(this) {
            // The stored container is reused only while its application is the caller's
            // application context; otherwise a new one replaces it. The cast requires that context
            // to be an Application.
            container?.takeIf { it.application === context.applicationContext }
                ?: AppContainer(context.applicationContext as Application).also { container = it }
        }
    }
}
