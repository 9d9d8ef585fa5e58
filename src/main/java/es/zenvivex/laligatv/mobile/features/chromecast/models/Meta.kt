package es.zenvivex.laligatv.mobile.features.chromecast.models

import java.io.Serializable

/** The "metas" object of a cast payload; nothing reads its fields. */
class Meta : Serializable
