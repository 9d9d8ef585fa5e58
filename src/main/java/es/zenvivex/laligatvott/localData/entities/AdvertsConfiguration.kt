package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

/** One advert slot; position is "pre", "mid" or "post". */
data class AdvertsConfiguration(var position: String = "") : Serializable
