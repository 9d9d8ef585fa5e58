/*
 * Serializable product category; type defaults to CategoryType.Empty and the id fields default to
 * empty strings.
 */
package es.zenvivex.laligatvott.localData.entities

import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

data class ProductCategory(
    var id: String = "",
    var type: CategoryType = CategoryType.Empty,
    var competitionId: String = "",
    var teamId: String = ""
) : Serializable
