/*
 * Turns the downloaded tenant configuration into the stored Configuration entity plus its feature
 * flags. Optional text fields become empty strings, missing feature flags become false, and
 * missing ad positions become an empty list. The backend URL, minimal API version, app name,
 * tenant name and the home, channels and lives page ids are read with no default.
 */
package mappers

import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration
import es.zenvivex.laligatvott.localData.entities.Configuration
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import settings.TenantConfiguration

object ConfigurationMapper {

    /** The tenant configuration: service URLs from config.params.platform (back holds the backend). */
    fun toTenantConfiguration(dto: ConfigurationTenantDto): TenantConfiguration {
        val info = dto.configuration
        // Almost every service value lives under the platform parameters; contact info, feature
        // flags and page ids sit beside them in the configuration.
        val platform = info.params.platformDto
        val configuration = Configuration().apply {
            dspCompleteScope = platform.dspCompleteScope.orEmpty()
            urlBaseDsp = platform.urlBaseDsp.orEmpty()
            minimalApiVersion = platform.back.minimalAPIVersion
            minimalAppVersion = platform.minimalAppVersion.orEmpty()
            subscriptionsConfigURL = platform.subscriptionsConfigURL.orEmpty()
            subscriptionBaseUrl = platform.subscriptionBaseUrl.orEmpty()
            subscriptionWSUrl = platform.subscriptionWSUrl.orEmpty()
            pumpjackKey = platform.analytics?.pumpjackKey.orEmpty()
            legalConditionsClientId = platform.legalConditionsClientId.orEmpty()
            dspOauthBaseUrl = platform.dspOauthBaseUrl.orEmpty()
            baseDspUrlWithoutVersion = platform.baseDspUrlWithoutVersion.orEmpty()
            backendUrl = platform.back.baseURL
            tenant = platform.tenant.orEmpty()
            redirectUrl = platform.redirectUrl.orEmpty()
            chromeCastAppId = platform.chromeCastAppId.orEmpty()
            mailCustomerService = info.contactInfo.mail.orEmpty()
            phoneCustomerService = info.contactInfo.phone.orEmpty()
            whatsappCustomerService = info.contactInfo.whatsapp.orEmpty()
            mailCustomerServiceList = info.contactInfoLocalized?.email.orEmpty()
            phoneCustomerServiceList = info.contactInfoLocalized?.phone.orEmpty()
            whatsappCustomerServiceList = info.contactInfoLocalized?.whatsapp.orEmpty()
            // Each ad slot keeps only its position.
            advertsConfigurations = platform.ads?.map { AdvertsConfiguration(it.position) }.orEmpty()
            // A flag may be null, so only an explicit true turns the feature on.
            adsEnabled = info.featureFlags.ads == true
            chromecastEnabled = info.featureFlags.chromecast == true
            homePageId = info.pageIds.home.id
            channelsPageId = info.pageIds.channels.id
            livesPageId = info.pageIds.lives.id
            leaguesPageId = info.pageIds.leaguesPage?.id.orEmpty()
            appName = dto.appName
            youboraId = platform.analytics?.youboraAccountId.orEmpty()
            // The broadcaster name and the tenant name both take the tenant name.
            tappBroadcasterName = dto.tenantName
            sellatixEnv = platform.betConfig?.sellatix?.environmentName.orEmpty()
            tenantName = dto.tenantName
            searchSchemaId = platform.back.searchSchemaId.orEmpty()
        }
        // The whole feature-flag object is passed along too, so flags that have no field in
        // Configuration can still be read.
        return TenantConfiguration(configuration, info.featureFlags)
    }
}
