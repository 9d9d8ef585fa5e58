/*
 * Holds four nullable image URLs, one per size, and compares them by value, writing out equals,
 * hashCode and toString by hand.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Thumbnail(
    var low: String?="",
    var medium: String?="",
    var high: String?="",
    var landscape: String?=""
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Thumbnail) return false

        // Nullable compares go field by field: two nulls match, but a null and a string do not.
        if (low != other.low) return false
        if (medium != other.medium) return false
        if (high != other.high) return false
        if (landscape != other.landscape) return false

        return true
    }

    /**
     * Folds the same four fields that equals checks, each null counting as 0, with multiplier 31,
     * so equal thumbnails share a hash.
     */
    override fun hashCode(): Int {
        var result = low?.hashCode() ?: 0
        result = 31 * result + (medium?.hashCode() ?: 0)
        result = 31 * result + (high?.hashCode() ?: 0)
        result = 31 * result + (landscape?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Thumbnail(low=$low, medium=$medium, high=$high, landscape=$landscape)"
    }
}
