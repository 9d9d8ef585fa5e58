package es.zenvivex.laligatvott.remotedatasource.datasource

import androidx.paging.PagingSource
import com.squareup.moshi.Moshi
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RemoteDataSourcesTest {

    private val server = MockWebServer()

    private inline fun <reified T> api(): T = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build().create(T::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun createsAGuestWithTheGuestToken() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"token":"gt","expiresOn":1700000000000}"""))
        server.enqueue(MockResponse().setBody("guest-42"))
        val source = GuestDataSource(api<IdentityApi>())

        val token = source.guestToken()
        val id = source.createGuest(token.token!!, GuestFullIdentityDto(GuestIdentityDto(language = "es", country = "ES")))

        assertEquals(1700000000000L, token.expiresOn)
        assertEquals("guest-42", id)
        assertEquals("/api/Token", server.takeRequest().path)
        val create = server.takeRequest()
        assertEquals("gt", create.getHeader("Authorization"))
        assertTrue(create.body.readUtf8().contains("\"language\":\"es\""))
    }

    @Test
    fun pagingStopsAfterTheLastPage() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"page":{"itemList":[{"id":"v1"},{"id":"v2"}]}}"""))
        server.enqueue(MockResponse().setBody("""{"page":{"itemList":[]}}"""))
        server.enqueue(MockResponse().setBody("{}"))
        val source = ContainerPagingDataSource(api<BackendApi>()).apply { setContainerId("c1"); setPageSize(2) }

        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        val last = source.load(PagingSource.LoadParams.Append(1, 2, false)) as PagingSource.LoadResult.Page
        val missing = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf("v1", "v2"), first.data.map { it.id })
        assertEquals(1, first.nextKey)
        assertNull(last.nextKey)
        assertNull(missing.nextKey)
        assertEquals("/api/pages/c1/videos?pageNumber=0&pageSize=2", server.takeRequest().path)
    }
}
