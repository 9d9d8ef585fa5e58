/*
 * Defines local product storage: implementers supply clear, read and insert, and the default
 * methods build replace, delete and fetch on top of them.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.Product

/** The products on sale, kept locally. */
interface ProductDataSource {
    suspend fun nukeTable(): Unit?
    suspend fun getProducts(): List<Product>?
    suspend fun insertProduct(products: List<Product>): Unit?

    /** Replaces the stored products with these. */
    suspend fun saveProducts(products: List<Product>) {
        // Clearing first drops products missing from the new list; if the insert then fails, the
        // table is left empty.
        nukeTable()
        insertProduct(products)
    }

    suspend fun deleteAvailableProducts() {
        nukeTable()
    }

    suspend fun fetchProducts(): List<Product>? = getProducts()
}
