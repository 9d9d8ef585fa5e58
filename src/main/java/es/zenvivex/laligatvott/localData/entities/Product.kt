package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

/**
 * A product on sale. titles maps a language code to the title in that language.
 */
@Entity
data class Product(
    @PrimaryKey var id: String = "",
    var type: CategoryType = CategoryType.Empty,
    var titles: Map<String, String> = emptyMap(),
    var logoUrl: String = "",
    var categories: List<ProductCategory> = emptyList(),
    var inApps: List<InApp> = emptyList(),
    var offers: List<Offer> = emptyList(),
    var productRatePlans: List<ProductRatePlans> = emptyList()
) : Serializable
