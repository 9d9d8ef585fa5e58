package ze

import uh.MyChannelData

/** What the my-channel screen shows: its videos, the empty state with a header, or loading. */
sealed class MyChannelStatus {
    data class Success(val data: MyChannelData?) : MyChannelStatus()
    data class Error(val imageUrl: String, val title: String) : MyChannelStatus()
    object Loading : MyChannelStatus()
}
