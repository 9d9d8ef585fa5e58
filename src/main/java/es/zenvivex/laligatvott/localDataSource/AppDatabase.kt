/*
 * Declares the app's Room database, with nine entity tables and one DAO accessor per table.
 * RoomConverters handles field types Room cannot store on its own, such as Product's maps and
 * lists.
 */
package es.zenvivex.laligatvott.localDataSource

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.FavoriteTeam
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.SessionTokenEntity
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localDataSource.dao.ContainerDao
import es.zenvivex.laligatvott.localDataSource.dao.FavoriteTeamDao
import es.zenvivex.laligatvott.localDataSource.dao.LanguageSettingsDao
import es.zenvivex.laligatvott.localDataSource.dao.ProductDao
import es.zenvivex.laligatvott.localDataSource.dao.SessionTokenDao
import es.zenvivex.laligatvott.localDataSource.dao.SportsDao
import es.zenvivex.laligatvott.localDataSource.dao.UserDao
import es.zenvivex.laligatvott.localDataSource.dao.UserSubscriptionDao
import es.zenvivex.laligatvott.localDataSource.dao.VideoDao
import es.zenvivex.laligatvott.localDataSource.typeconverters.RoomConverters

/**
 * With version 1 and exportSchema false, any change to an entity's fields needs a version bump and
 * a migration or a destructive fallback where the database is built, and no schema JSON is written
 * to check against.
 */
@Database(
    entities = [
        User::class, Video::class, Container::class, LanguageSettingsSelected::class,
        Product::class, Sport::class, UserSubscription::class, FavoriteTeam::class,
        SessionTokenEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * These converters apply to every entity and DAO in this database.
 */
@TypeConverters(RoomConverters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates each accessor; the Room data sources take one DAO each when built and keep
     * it.
     */
    abstract fun productDao(): ProductDao
    abstract fun sportsDao(): SportsDao
    abstract fun userSubscriptionDao(): UserSubscriptionDao
    abstract fun userDao(): UserDao
    abstract fun videoDao(): VideoDao
    abstract fun containerDao(): ContainerDao
    abstract fun languageSettingsDao(): LanguageSettingsDao
    abstract fun sessionTokenDao(): SessionTokenDao
    abstract fun favoriteTeamDao(): FavoriteTeamDao
}
