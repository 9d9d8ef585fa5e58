/*
 * Checks what VideoBO offers for sale. A pay-per-view video tied to a subscription gives the
 * productId of that subscription's InApp as its SKU. A video with only a subscription gives an
 * empty SKU.
 */
package ng

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Subscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoPurchasesTest {

    private val plan = Subscription("s-1", "Monthly", listOf(InApp(productId = "ppv-final")))

    @Test
    fun aPayPerViewVideoOffersItsProductAndAsksForTheSubscriptionItBelongsTo() {
        val video = VideoBO(ppv = true, subscriptions = listOf(plan))

        assertTrue(video.isPpvWithSubscription())
        assertEquals("ppv-final", video.getPpvSku())
    }

    @Test
    fun aSubscriptionVideoHasNoPayPerViewProduct() {
        val video = VideoBO(subscriptions = listOf(plan))

        assertTrue(video.isSubscriptionOnly())
        // With ppv left at its default, isSubscriptionOnly holds, and getPpvSku returns an empty
        // string rather than null.
        assertEquals("", video.getPpvSku())
    }
}
