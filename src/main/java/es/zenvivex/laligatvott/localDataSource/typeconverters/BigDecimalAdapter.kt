/*
 * Moshi adapter methods convert between JSON strings and BigDecimal, so amounts are read from
 * exact text without floating-point rounding.
 */
package es.zenvivex.laligatvott.localDataSource.typeconverters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {
    @FromJson
    fun fromJson(string: String): BigDecimal {
        return BigDecimal(string)
    }

    @ToJson
    fun toJson(value: BigDecimal): String {
        return value.toString()
    }
}
