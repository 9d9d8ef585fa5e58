/*
 * Handles offer fields marked with the OfferJson qualifier, whose JSON value is a string that
 * itself holds an offer object. Reading parses that inner string into an OfferDTO, and writing
 * emits the DTO's toString as a string.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import es.zenvivex.laligatvott.remotedata.dto.subscription.OfferDTO
import es.zenvivex.laligatvott.remotedata.qualifier.OfferJson

import java.io.IOException

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class OfferJsonAdapter {

    @OfferJson
    @FromJson
    @Throws(IOException::class)
    fun fromJson(reader: JsonReader): OfferDTO? {
        // A new Moshi with Kotlin reflection support is built on every read.
        val adapter = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(OfferDTO::class.java)

        return adapter.fromJson(reader.nextString())
    }

    @ToJson
    @Throws(IOException::class)
    fun toJson(writer: JsonWriter, @OfferJson value: OfferDTO?) {
        // A null offer is written as JSON null.
        writer.value(value?.toString())
    }
}
