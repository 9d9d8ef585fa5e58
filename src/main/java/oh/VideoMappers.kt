package oh

import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.DRMLicense
import es.zenvivex.laligatvott.localData.entities.DRMMetadata
import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.Manifest
import es.zenvivex.laligatvott.localData.entities.Source
import es.zenvivex.laligatvott.localData.entities.Subscription
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localData.enums.VideoType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseDto
import es.zenvivex.laligatvott.remotedata.dto.backend.UrisDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StoredTypeMapper {
    fun toStoredType(storedType: StoredTypeBO) = StoredType.valueOf(storedType.name)
    fun toStoredTypeBO(storedType: StoredType) = StoredTypeBO.valueOf(storedType.name)
}

object VideoBOMapper {
    fun toVideo(bo: VideoBO) = Video(
        bo.kind, bo.id, bo.name, bo.description, bo.containerId, bo.type, bo.thumbnails, bo.airDate,
        bo.manifest, StoredTypeMapper.toStoredType(bo.storedType), bo.liveDuration,
        bo.layoutInformation, bo.adTags, bo.subscriptions, bo.durationSeconds, bo.ppv, bo.labelURL
    )

    fun toVideos(videos: List<VideoBO>) = videos.map { toVideo(it) }
}

object VideoEntityMapper {
    fun toVideoBO(video: Video) = VideoBO(
        video.kind, video.id, video.name, video.description, video.containerId, video.type,
        video.thumbnails, video.airDate, video.manifest, StoredTypeMapper.toStoredTypeBO(video.storedType),
        video.liveDuration, video.layoutInformation, video.adTags, video.subscriptions,
        video.durationSeconds, video.ppv, video.labelURL
    )

    fun toVideoBOs(videos: List<Video?>) = videos.filterNotNull().map { toVideoBO(it) }
}

object VideoDtoMapper {
    /** liveDuration dates read "MMMM dd, yyyy hh:mm:ss a" (English month names). */
    private const val LIVE_DATE_FORMAT = "MMMM dd, yyyy hh:mm:ss a"

    fun toLocalizedString(dto: LocalizedStringDto?) = LocalizedString(
        englishString = dto?.englishString,
        spanishString = dto?.spanishString.orEmpty(),
        indonesianString = dto?.indonesianString,
        thaiString = dto?.thaiString
    )

    fun toManifest(dto: UrisDto?) = Manifest(
        isDrm = dto?.drm ?: false,
        source = Source(dto?.sourcesDto?.defaultUrl, dto?.sourcesDto?.dash, dto?.sourcesDto?.hls, dto?.sourcesDto?.hlsv3),
        drmMetadata = dto?.drmMetadataDto?.let {
            DRMMetadata(
                DRMLicense(license = it.widevine?.licenseServerUrl.orEmpty()),
                it.authToken.orEmpty()
            )
        }
    )

    private fun parseDate(value: String?): Date? = value?.let {
        runCatching { SimpleDateFormat(LIVE_DATE_FORMAT, Locale.ENGLISH).parse(it) }.getOrNull()
    }

    fun toVideoBO(dto: ItemDto) = VideoBO(
        id = dto.id.orEmpty(),
        name = toLocalizedString(dto.name),
        description = toLocalizedString(dto.description),
        type = VideoType.values().firstOrNull { it.name.equals(dto.type, true) } ?: VideoType.UNKNOWN,
        thumbnails = dto.thumbnails ?: Thumbnail(""),
        airDate = dto.airDate ?: 0,
        manifest = toManifest(dto.manifest),
        liveDuration = dto.liveDuration?.let { Duration(parseDate(it.start) ?: Date(), parseDate(it.end) ?: Date()) } ?: Duration(),
        subscriptions = dto.subscriptions.orEmpty().map { Subscription(it.id.orEmpty(), it.name.orEmpty(), storeProducts(it.id)) },
        durationSeconds = dto.durationSeconds ?: 0,
        ppv = dto.ppv ?: false
    )

    fun toVideoBOs(items: List<ItemDto>) = items.map { toVideoBO(it) }

    /** The store products of the subscription product with this id, as the stored products name them. */
    private fun storeProducts(productId: String?) =
        SubscriptionsUtils.getProducts().orEmpty().firstOrNull { it.id == productId }?.inApps.orEmpty()
}

object ResponseMapper {
    /** The video of a single-video page: the first item of the page. */
    fun toVideoBO(response: ResponseDto): VideoBO? =
        response.page?.itemList?.firstOrNull()?.let { VideoDtoMapper.toVideoBO(it) }

    fun toManifestBO(uris: UrisDto): ManifestBO =
        VideoDtoMapper.toManifest(uris).let { ManifestBO(it.isDrm, it.source, it.drmMetadata) }
}
