/*
 * Serializable pair of ad unit strings for live and VOD playback, both empty by default.
 */
package es.zenvivex.laligatvott.localData.entities.configuration

import java.io.Serializable

data class AdUnits(var liveAdUnit: String = "", var vodAdUnit: String = "") : Serializable
