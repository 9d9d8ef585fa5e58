/*
 * Builds the user's channel data from a backend channel description plus one page per subsection.
 * getMyChannel fetches the base channel, fills placeholders in each subsection's custom route
 * through resolveCustomRoutes, then loads each resolved route through fetchAllSubsectionsAsync and
 * passes the route/page pairs to toMyChannelData. Routes are resolved before loading, so every
 * page request already carries the user's values.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SectionDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SubSectionDto
import es.zenvivex.laligatvott.remotedata.enums.SectionTypeDTO
import kotlin.Pair
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import oh.toMyChannelData
import uh.MyChannelCategory
import uh.MyChannelData
import repositories.IMyChannelRepository as MyChannelRepositoryContract

class MyChannelRepository(
    private val backendDataSource: IBackendDataSource,
    private val defaultLanguage: String
) : MyChannelRepositoryContract {

    /**
     * These tokens are matched literally by String.replace, not as regular expressions; the
     * separator variant lets a route drop "/{categoryId}" together with its slash.
     */
    private companion object {
        const val COUNTRY_REGEX = "{COUNTRY}"
        const val PRODUCT_ID_REGEX = "{productId}"
        const val FAN_ID_REGEX = "{fanId}"
        const val CATEGORY_ID_WITH_SEPARATOR_REGEX = "/{categoryId}"
        const val CATEGORY_ID_REGEX = "{categoryId}"
        const val PREFIX_PATH = "api"
    }

    override suspend fun getMyChannel(
        fanId: String,
        country: String,
        productId: String,
        categoryType: String?,
        categories: List<MyChannelCategory>,
        hasProducts: Boolean
    ): MyChannelData {
        // The base channel is always fetched with the language given at construction, not a
        // per-call one.
        val channelResult = backendDataSource.getMyChannel(defaultLanguage)
        // Without products, routes stay unresolved and no subsection pages are loaded.
        if (!hasProducts) {
            return channelResult.toMyChannelData(emptyList())
        }
        val channel = resolveCustomRoutes(channelResult, fanId, country, productId, categoryType, categories)
        // Resolution may drop or multiply subsections, and that decides how many pages are loaded:
        // one per remaining subsection, in section order.
        val subSections = fetchAllSubsectionsAsync(channel).toList()
        return channel.toMyChannelData(subSections)
    }

    /**
     * Starts loading every [SubSectionDto] custom route of [dto] and awaits them all, returning
     * a list of pairs of each route with its loaded page (null when loading failed).
     * */
    private suspend fun fetchAllSubsectionsAsync(
        dto: MyChannelDto
    ): List<Pair<String, MyChannelPageDto?>> =
        dto.sections
            .flatMap { section -> section.subSections.map { subSection -> mapToDeferredCustomRoute(subSection) } }
            .awaitAll()

    /**
     * Starts loading the page of the subsection's custom route, paired with that route.
     * */
    private suspend fun mapToDeferredCustomRoute(
        subSection: SubSectionDto
    ) = coroutineScope {
        // A null route is treated as empty, and the pair keeps that same string as its route.
        val subSectionUrl = subSection.customRoute ?: ""
        async {
            // runCatching turns any failed request into a null page, so one failing route does not
            // make awaitAll throw.
            subSectionUrl to runCatching { backendDataSource.getMychannelCustomRoute("$PREFIX_PATH$subSectionUrl") }.getOrNull()
        }
    }

    /**
     * Replace CustomRoute containers with user's data
     * */
    private fun resolveCustomRoutes(
        channelResult: MyChannelDto,
        fanId: String,
        country: String,
        productId: String,
        categoryType: String?,
        categories: List<MyChannelCategory>
    ): MyChannelDto = channelResult.copy(
        sections = channelResult
            .sections
            .map { section ->
                val isPPV = section.type?.uppercase() == SectionTypeDTO.PPV.name
                // Types are upper-cased before comparison with the enum names, so case is ignored;
                // a null type never matches.
                val isSubscriptionSection = section.type?.uppercase() == SectionTypeDTO.SUBSCRIPTION.name

                section.copy(
                    subSections = section.subSections.flatMap { subSection ->
                        val isSubscriptionSubSection = subSection.type?.uppercase() == SectionTypeDTO.SUBSCRIPTION.name
                        // Branches are tried in order, so a PPV section never reaches the
                        // subscription cases, and a section that is neither PPV nor subscription
                        // loses all its subsections.
                        when {
                            isPPV -> listOf(
                                subSection.copy(
                                    customRoute = (subSection.customRoute ?: "")
                                        .replace(FAN_ID_REGEX, fanId)
                                        .replace(COUNTRY_REGEX, country)
                                )
                            )
                            // With no category type, a subscription subsection inside a
                            // subscription section becomes one copy per category; for example,
                            // categories a and b turn "/s/{categoryId}" into "/s/a" and "/s/b",
                            // and an empty category list removes the subsection.
                            categoryType == null && isSubscriptionSection && isSubscriptionSubSection -> {
                                categories.map { category ->
                                    subSection.copy(
                                        customRoute = (subSection.customRoute ?: "")
                                            .replace(COUNTRY_REGEX, country)
                                            .replace(PRODUCT_ID_REGEX, productId)
                                            .replace(CATEGORY_ID_REGEX, category.id)
                                    )
                                }
                            }
                            (categoryType != null && isSubscriptionSection && isSubscriptionSubSection) || isSubscriptionSection ->
                                listOf(
                                    subSection.copy(
                                        customRoute = (subSection.customRoute ?: "")
                                            .replace(COUNTRY_REGEX, country)
                                            .replace(PRODUCT_ID_REGEX, productId)
                                            .run {
                                                // This is reached for any other subsection of a
                                                // subscription section. With no category type, the
                                                // slash form is removed, so
                                                // "/s/{COUNTRY}/{categoryId}" with country es
                                                // becomes "/s/es"; otherwise the category type fills
                                                // the placeholder.
                                                if (categoryType == null) replace(CATEGORY_ID_WITH_SEPARATOR_REGEX, "")
                                                else replace(CATEGORY_ID_REGEX, categoryType)
                                            }
                                    )
                                )
                            else -> emptyList()
                        }
                    }
                )
            }
    )
}
