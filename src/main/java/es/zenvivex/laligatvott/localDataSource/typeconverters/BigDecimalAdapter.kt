package es.zenvivex.laligatvott.localDataSource.typeconverters

import xc.b_2
import xc.i_2
import java.math.BigDecimal

/**
 * Round-trips through the string form, so no precision is lost; a malformed or empty string throws
 * NumberFormatException.
 */
object BigDecimalAdapter {
    @b_2
    fun fromJson(string: String): BigDecimal {
        return BigDecimal(string)
    }

    @i_2
    fun toJson(value: BigDecimal): String {
        return value.toString()
    }
}
