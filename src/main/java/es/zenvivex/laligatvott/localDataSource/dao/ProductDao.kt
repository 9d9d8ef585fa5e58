/*
 * Room access to the Product table: clear it, read all rows, or upsert a list.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Product

@Dao
interface ProductDao {
    @Query("DELETE FROM Product")
    suspend fun nukeTable()

    /**
     * Room returns an empty list for an empty table, even though the type allows null.
     */
    @Query("SELECT * FROM Product")
    suspend fun getProducts(): List<Product>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(products: List<Product>)
}
