/*
 * Tests the container, favourite-team and paging repositories against a MockWebServer and an
 * in-memory Room database, both created per test instance and closed in tearDown. All data sources
 * share one backendApi, so queued responses are consumed strictly in request order, including
 * requests made by the paging source. A proxied IUserRepository that answers null to every call
 * stands for having no stored user. The cases cover reordering subpages without touching the
 * cache, replacing rather than merging favourite teams, and paging until an empty page ends the
 * list.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import entity.Team
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import es.zenvivex.laligatvott.domain.usecase.teams.StoreFavoriteTeamsUseCase
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.ContainerRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserRoomDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.DspDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import repositories.IUserRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ContentRepositoriesTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the DAO calls made from runBlocking on the test thread go
     * through instead of being rejected by Room.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection, with no
     * generated adapters needed.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
    private val backendApi = retrofit.create(BackendApi::class.java)

    /** No user is stored: every member answers null. */
    private val noUser = Proxy.newProxyInstance(
        IUserRepository::class.java.classLoader, arrayOf(IUserRepository::class.java)
    ) { _, _, _ -> null } as IUserRepository

    /**
     * Each call builds a fresh repository over the same database and API, and the lambda creates a
     * new ContainerPagingDataSource every time the repository invokes it.
     */
    private fun containersRepository() = ContainersRepository(
        BackendDataSource(backendApi), ContainerRoomDataSource(db), { ContainerPagingDataSource(backendApi) }, 60
    )

    init {
        // The store is initialised when the test instance is constructed, before any test runs,
        // because TeamsRepository receives it as a dependency.
        SharedPreferencesStore.init(app)
    }

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    @Test
    fun containerComesBackWithItsHighlightedPageFirstAndIsCached() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"page":{"id":"home","pageType":"HOME","subpages":[
              {"id":"a","pageType":"PAGE","itemList":[{"id":"v1"}]},
              {"id":"h","pageType":"HIGHLIGHTED","itemList":[{"id":"v2"}]},
              {"id":"b","pageType":"PAGE","itemList":[{"id":"v3"}]}]}}"""
        ))
        val repository = containersRepository()

        val container = GetContainerUseCase(repository, noUser).execute("home")

        // The HIGHLIGHTED subpage moves to the front while the rest keep their order: a, h, b
        // becomes h, a, b.
        assertEquals(listOf("h", "a", "b"), container.pages.map { it.id })
        assertEquals(PageTypeBO.HIGHLIGHTED, container.pages.first().pageType)
        // The container id "home" becomes part of the request path.
        assertEquals("/api/pages/home/videos", server.takeRequest().path)
        // The cache still holds the server order a, h, b, so the reordering is not written into
        // what is stored.
        assertEquals(listOf("a", "h", "b"), repository.getCacheContainer("home")?.pages?.map { it.id })
    }

    @Test
    fun favouriteTeamsSurviveARoundTrip() = runBlocking {
        val teams = TeamsRepository(
            FavoriteTeamsRoomDataSource(db), DspDataSource(retrofit.create(DSPApi::class.java)), UserRoomDataSource(db),
            SharedPreferencesStore, BackendDataSource(backendApi), moshi, "client"
        )

        StoreFavoriteTeamsUseCase(teams, noUser).execute(listOf(Team("t1", "Uno", competitionId = "c1"), Team("t2", "Dos", competitionId = "c1")))
        // The second call replaces the first list rather than merging with it: storing t1 and t2,
        // then t2 alone, leaves only t2.
        StoreFavoriteTeamsUseCase(teams, noUser).execute(listOf(Team("t2", "Dos", competitionId = "c1")))

        assertEquals(listOf(Team("t2", "Dos", competitionId = "c1")), teams.getLocalFavoriteTeams())
    }

    @Test
    fun pagingThroughAContainerStopsAtTheLastPage() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"page":{"itemList":[{"id":"v1"},{"id":"v2"}]}}"""))
        server.enqueue(MockResponse().setBody("""{"page":{"itemList":[{"id":"v3"}]}}"""))
        server.enqueue(MockResponse().setBody("""{"page":{"itemList":[]}}"""))
        // A presenter with a no-op event handler is enough to collect PagingData and read items
        // without a real list, and Unconfined runs its work directly in the calling coroutine.
        val presenter = object : PagingDataPresenter<VideoBO>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<VideoBO>) {}
        }
        // The collection runs as a child of runBlocking, so job.cancel is needed before the test
        // can return.
        val job = launch { containersRepository().getPagingContainer("c1").collectLatest { presenter.collectFrom(it) } }

        // The 10-second limit makes the test fail rather than hang if end of pagination is never
        // reported.
        withTimeout(10_000) {
            // Reading the last item asks for the next page, as a scrolling list does.
            while (presenter.loadStateFlow.value?.append?.endOfPaginationReached != true) {
                // The size stays 0 until the first page arrives, so the guard avoids indexing into
                // an empty presenter.
                if (presenter.size > 0) presenter[presenter.size - 1]
                delay(20)
            }
        }
        job.cancel()

        assertEquals(listOf("v1", "v2", "v3"), presenter.snapshot().items.map { it.id })
        // Three requests are expected: two pages with items, then the empty third page that marks
        // the end of pagination.
        assertEquals(3, server.requestCount)
    }
}
