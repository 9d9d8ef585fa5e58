/*
 * Moshi adapter that reads a BigDecimal from a JSON string and writes it back as a string.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers

import java.math.BigDecimal

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object BigDecimalAdapter {
    @FromJson
    fun fromJson(string: String): BigDecimal {
        // A non-numeric string throws NumberFormatException.
        return string.toBigDecimal()
    }

    @ToJson
    fun toJson(value: BigDecimal): String {
        return value.toString()
    }
}
