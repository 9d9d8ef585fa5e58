/*
 * Parses the tenant configuration's page map with a plain Moshi adapter for PageIdsDto. home,
 * channels and lives are required, leaguesPage and customPage may be missing, and a page's name
 * may be absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PageIdsDtoTest {

    private val adapter = Moshi.Builder().build().adapter(PageIdsDto::class.java)

    @Test
    fun readsThePageIdsOfTheTenantConfiguration() {
        val pages = adapter.fromJson(
            """{"home":{"id":"h1","path":"/home","name":{"es":"Inicio","en":"Home"}},
               "channels":{"id":"c1","path":"/channels"},
               "lives":{"id":"l1","path":"/lives"},
               "leagues":{"id":"lg","path":"/leagues"}}"""
        )!!

        assertEquals("h1", pages.home.id)
        assertEquals("/lives", pages.lives.path)
        // The JSON key leagues is read into leaguesPage. No key fills customPage, so it stays
        // null.
        assertEquals("lg", pages.leaguesPage?.id)
        assertNull(pages.customPage)
        assertNull(pages.channels.name)
    }

    @Test(expected = JsonDataException::class)
    fun missingRequiredPageIsRejected() {
        // lives is absent from this JSON, and Moshi throws JsonDataException when a required
        // non-null property is missing.
        adapter.fromJson("""{"home":{"id":"h1","path":"/home"},"channels":{"id":"c1","path":"/c"}}""")
    }
}
