/*
 * Stores the chosen language, country and three-letter country, mapped by Moshi and saved as a
 * Room row; every instance starts with primary key 1.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import java.util.MissingResourceException

@JsonClass(generateAdapter = false)
@Entity
class LanguageSettingsSelected {

    @PrimaryKey
    var id:Int = 1
    @Json(name = "Language")
    var language:String?
    @Json(name = "Country")
    var country:String?
    var iso3Country:String?

    @Ignore
    constructor(){

        // The no-argument form fills every field from the device's default locale.
        language = Locale.getDefault().language
        country = Locale.getDefault().country
        // isO3Country throws MissingResourceException when the locale has no three-letter code, so
        // the two-letter country is kept instead.
        iso3Country = try{
            Locale.getDefault().isO3Country
        }catch (e:MissingResourceException){
            Locale.getDefault().country
        }
    }

    constructor(
        language: String,
        country: String?,
        iso3Country: String?
    ) {
        this.language = language
        this.country = country
        this.iso3Country = iso3Country
    }
}
