package analytics

import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.enums.VideoType
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsMapperTest {

    @Test
    fun guestAndRegisteredUsersAreReportedByTheirOwnIdAndType() {
        val guest = UserBO(id = "u1", authorization = "guest-token", guest = GuestBO(guestId = "g1"))
        val registered = UserBO(id = "u2", authorization = "Bearer abc", isPremiumUser = true)

        val guestProps = guest.toUserProperties()
        val registeredProps = AnalyticsMapper.mapUser(registered)

        assertEquals("guest", guestProps["userType"])
        assertEquals("g1", guestProps["userId"])
        assertEquals("registered", registeredProps["userType"])
        assertEquals("u2", registeredProps["userId"])
        assertEquals("true", registeredProps["premium"])
        assertEquals("g1", AnalyticsMapper.getUserDMPId(guest))
    }

    @Test
    fun aLivePayPerViewVideoIsReportedAsLiveAndPpv() {
        val props = VideoBO(id = "v1", type = VideoType.LIVE, ppv = true).toTelemetryVideo()

        assertEquals("v1", props["videoId"])
        assertEquals("true", props["live"])
        assertEquals("true", props["ppv"])
    }
}
