/*
 * Each constant maps to a camel-case name: FAVORITE_TEAMS_IDS.toString() gives "favouriteTeamIds".
 * name still returns the constant's own name.
 */
package es.zenvivex.laligatvott.domain.enums

/** User settings kept on the DSP; toString() gives the setting name the server knows. */
enum class DSPSettingsTypeBO(private val settingName: String) {
    COUNTRY("country"),
    FAVOURITE_VIDEO_IDS("favouriteVideoIds"),
    PROGRAMMED_VIDEO_IDS("programmedVideoIds"),
    FAVOURITE_SPORT_IDS("favouriteSportIds"),
    FAVORITE_TEAMS_IDS("favouriteTeamIds");

    override fun toString() = settingName
}
