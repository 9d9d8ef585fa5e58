/*
 * Wraps the product DAO so that each call suspends the caller and runs on the IO dispatcher,
 * returning whatever the DAO call gives back.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localDataSource.datasources.ProductDataSource
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductRoomDataSource(db: AppDatabase) : ProductDataSource {

    /**
     * Obtained once, when the object is built, and shared by all three methods.
     */
    private val productDao = db.productDao()

    override suspend fun nukeTable() = withContext(Dispatchers.IO) {
        productDao?.nukeTable()
    }

    override suspend fun getProducts() = withContext(Dispatchers.IO) {
        // Unlike the sports source, there is no fallback here, so a null DAO yields null rather
        // than an empty list.
        productDao?.getProducts()
    }

    override suspend fun insertProduct(products: List<Product>) = withContext(Dispatchers.IO) {
        productDao?.insertProducts(products)
    }
}
