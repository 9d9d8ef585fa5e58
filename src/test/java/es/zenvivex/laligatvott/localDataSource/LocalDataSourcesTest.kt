/*
 * Round-trips local entities through their storage forms. A User with auth and guest data goes
 * through a file-backed Room database that is closed and reopened. Sports go through
 * SportsRoomDatasource, including a clear followed by a new insert. Configuration goes through an
 * Android Parcel and ProductRatePlans through Java serialization. Reopening the database before
 * reading means the user comes back from stored rows, not from the instance that saved it.
 */
package es.zenvivex.laligatvott.localDataSource

import android.content.Context
import android.os.Parcel
import androidx.room.Room
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.Configuration
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.entities.ProductRatePlansDescription
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.datasources.SportsRoomDatasource
import es.zenvivex.laligatvott.localDataSource.datasources.UserRoomDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class LocalDataSourcesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A named database keeps its rows across close and a fresh builder. The reopen test depends on
     * this, unlike the in-memory databases used elsewhere.
     */
    private fun openDatabase() = Room.databaseBuilder(context, AppDatabase::class.java, "local-test.db").build()

    @Test
    fun storedUserIsReadBackAfterTheDatabaseIsReopened() = runBlocking {
        val user = User().apply {
            idUser = "fan-7"
            contactEmail = "fan@example.com"
            authInfo = AuthInfo(token = "access-1", refreshToken = "refresh-1", accessToken = "raw-1", cToken = "c-1")
            guest = Guest(token = "guest-token", guestId = "guest-9", expiresOn = 1_700_000_000_000, key = "guest-key")
        }
        // apply returns the database, so the same instance that saved the user is closed right
        // after the save.
        openDatabase().apply { UserRoomDataSource(this).saveUser(user) }.close()

        val db = openDatabase()
        val stored = UserRoomDataSource(db).getUser()!!
        db.close()

        // assertEquals relies on User's equals to compare the reloaded user with the one that was
        // saved.
        assertEquals(user, stored)
        // With idUser and an auth token set, the user is not a guest. The authorization value is
        // the token with a Bearer prefix (access-1 becomes Bearer access-1), and the guest key
        // comes from the nested Guest.
        assertFalse(stored.isGuest())
        assertEquals("Bearer access-1", stored.getAuthorizationToken())
        assertEquals("guest-key", stored.getGuestKey())
    }

    @Test
    fun favouriteSportsSurviveARoundTripAndAreReplaced() = runBlocking {
        val db = openDatabase()
        val sports = SportsRoomDatasource(db)
        sports.insertSports(listOf(Sport("1", "Football"), Sport("2", "Basketball")))
        // Sports come back in insertion order: Football, then Basketball.
        assertEquals(listOf("Football", "Basketball"), sports.getSports().map { it.name })

        // After clearSports only the Handball row remains. getFavoriteSports returns just that
        // row, so the earlier list is gone rather than added to.
        sports.clearSports()
        sports.insertSports(listOf(Sport("3", "Handball")))
        assertEquals(listOf(Sport("3", "Handball")), sports.getFavoriteSports())
        db.close()
    }

    @Test
    fun configurationAndRatePlansSurviveParcelAndSerialization() {
        val configuration = Configuration().apply {
            // Every parcelled String is lateinit; blank ones are enough here.
            Configuration::class.java.declaredFields.filter { it.type == String::class.java }
                .forEach { it.isAccessible = true; it.set(this, "") }
            // The non-string fields are set by hand. sportsEnabled is the value checked after the
            // parcel round trip.
            advertsConfigurations = emptyList()
            sportsEnabled = true
        }
        val parcel = Parcel.obtain()
        configuration.writeToParcel(parcel, 0)
        // The read position must be rewound to 0 after writing, or createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0)
        assertTrue(Configuration.CREATOR.createFromParcel(parcel).sportsEnabled)
        parcel.recycle()

        val plan = ProductRatePlans(
            "p1", "Active", "Monthly", ProductRatePlansDescription(mainLabel = "9.99"), "2024-01-01", "2025-01-01"
        )
        // use closes the ObjectOutputStream before toByteArray, so all bytes are flushed. The
        // read-back plan equalling the original shows that every constructor value, including the
        // nested description, survives.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(plan) } }.toByteArray()
        assertEquals(plan, ObjectInputStream(bytes.inputStream()).readObject())
    }
}
