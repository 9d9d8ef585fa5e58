/*
 * Checks that removing a video from see-later leaves its favourite entry in place. One in-memory
 * Room database backs a VideosRepository whose backend is a proxy that throws on every call. The
 * same video id is stored both as a favourite and as PLAYING, and after the use case only the
 * PLAYING entry may be gone.
 */
package es.zenvivex.laligatvott.domain.video

import androidx.room.Room
import es.zenvivex.laligatvott.data.repository.VideosRepository
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.VideosRoomDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoveSeeLaterVideoUseCaseTest {

    @Test
    fun removingFromSeeLaterKeepsTheSameVideoAsFavourite() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        // No backend call is made on this path.
        val backend = java.lang.reflect.Proxy.newProxyInstance(
            IBackendDataSource::class.java.classLoader, arrayOf(IBackendDataSource::class.java)
        ) { _, _, _ -> throw UnsupportedOperationException() } as IBackendDataSource
        val repository = VideosRepository(VideosRoomDataSource(db), backend)
        val video = VideoBO(id = "v-1")
        repository.addFavorite(video)
        // Each call gets its own copy, so the favourite and the PLAYING entries are not the same
        // VideoBO instance, and the use case also receives a third one.
        repository.addPlaying(video.copy())

        RemoveSeeLaterVideoUseCase(repository).execute(video.copy())

        assertEquals(listOf("v-1"), repository.getFavoritesVideos().map { it.assetId })
        // A null result from getVideosByType counts as zero stored entries.
        assertEquals(0, repository.getVideosByType(es.zenvivex.laligatvott.localData.enums.StoredType.PLAYING)?.size ?: 0)
        db.close()
    }
}
