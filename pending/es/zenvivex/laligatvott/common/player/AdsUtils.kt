/*
 * Builds the ad request query string for a video. The video's ad tags, plus device and platform
 * details, form an encoded custom-parameter block. That block is nested with fixed and passed-in
 * request parameters into one key=value string joined by &. getAdRule maps the server type to the
 * ad_rule flag.
 */
package es.zenvivex.laligatvott.common.player

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits
import helpers.VideoHelpers
import resolver.VideoUrlResolver
import settings.AppSettings
import utils.DefaultLanguage
import utils.toCorrelator
import utils.urlEncode

fun VideoBO.getAdGamQueryTags(
    country: String,
    androidId: String,
    adUnits: AdUnits,
    tenantId: String,
    serverType: String,
    cmsId: String,
    isFireTV: Boolean,
    isTv: Boolean,
    isLive: Boolean
): String {
    // Multi-valued tag types join every matching value with commas. With no match the result is an
    // empty string, which the filter below drops.
    val teams = this.adTags.filter { it.type == "TEAM" }.joinToString(separator = ",") { it.value }
    val subscriptions =
        this.adTags.filter { it.type == "SUBSCRIPTION" }.joinToString(separator = ",") { it.value }
    val categories = this.adTags.filter { it.type == "FEATURED" }.joinToString(separator = ",") { it.value }

    // Single-valued types use find, so only the first tag of each type counts and a missing type
    // gives null.
    var adQueryTags = mutableListOf(
        "id" to id,
        "country" to country,
        "sport" to this.adTags.find { it.type == "SPORT" }?.value,
        "competition" to this.adTags.find { it.type == "COMPETITION" }?.value,
        "programType" to this.adTags.find { it.type == "TYPE" }?.value,
        "season" to this.adTags.find { it.type == "SEASON" }?.value,
        "matchDay" to this.adTags.find { it.type == "MATCHDAY" }?.value,
        "teams" to teams,
        "subscriptions" to subscriptions,
        "categories" to categories
    )

    if (!VideoHelpers.isCfExcluded(this)) {
        adQueryTags.add("cf" to VideoUrlResolver.resolve(this).code())
    }

    if (isTv) {
        val plataforma = if (isFireTV) "amazon" else "android-tv"
        adQueryTags.add("plataforma" to plataforma)
    }

    val videoUrl = "video/${id}"

    // Pairs with null or empty values are dropped before joining, so id=5 plus season=null gives
    // id=5. The joined string is then encoded once, so its own & and = do not split the outer
    // query.
    val customParamsStrings = adQueryTags
        .filter { !it.second.isNullOrEmpty() }
        .joinToString("&") { "${it.first}=${it.second}" }
        .urlEncode()

    val adRule = getAdRule(serverType)

    return listOf(
        "cust_params" to customParamsStrings,
        "correlator" to videoUrl.toCorrelator(),
        "description_url" to videoUrl.urlEncode(),
        "env" to "vp",
        "gdfp_req" to "1",
        "hl" to DefaultLanguage.languageCode(),
        "iu" to if (isLive) adUnits.liveAdUnit else adUnits.vodAdUnit,
        "msid" to tenantId,
        "an" to AppSettings.appName().lowercase(),
        "output" to serverType.lowercase(),
        "rid" to androidId,
        "idtype" to (if (isFireTV) "afai" else "adid"),
        "sz" to "640x480",
        "unviewed_position_start" to "1",
        "url" to videoUrl.urlEncode(),
        "cmsid" to cmsId,
        "vid" to "${id}-${DefaultLanguage.languageCode()}",
        "ad_rule" to adRule
    )
        .joinToString(separator = "&") { "${it.first}=${it.second}" }

}

/**
 * The match ignores case: VMAP or vmap gives 1, and any other value, empty included, gives 0.
 */
fun getAdRule(server: String): Int = when (server.lowercase()) {
    "vmap" -> 1
    else -> 0
}
