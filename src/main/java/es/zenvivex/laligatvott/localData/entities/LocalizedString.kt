/*
 * Holds one text in up to four languages as mapped by Moshi, and getDisplayString chooses which
 * one to show.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalizedString(
    @Json(name = "en")var englishString: String? = null,
    @Json(name = "es")var spanishString: String = "",
    @Json(name = "id")var indonesianString: String? = null,
    @Json(name = "th")var thaiString: String? = null,
): Serializable {

    /**
     * Takes the first non-empty of Spanish, English and Indonesian, else Thai; for example Spanish
     * "" and English "Goal" gives "Goal", and when all are absent it returns "".
     */
    fun getDisplayString():String =
        if(spanishString.isNullOrEmpty() == false){
            spanishString
        } else if(englishString.isNullOrEmpty() == false){
            englishString ?: ""
        }else if(indonesianString.isNullOrEmpty() == false) {
            indonesianString ?: ""
        }else{
            thaiString ?: ""
        }
}
