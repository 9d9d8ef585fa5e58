package dialogs

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import actions.BottomSheetActionsPressed
import actions.NotificationClickListener
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** The actions on a video: favourite, share and, when a listener is given, the alert. */
class VideoActionsBottomSheet(
    private val activity: FragmentActivity,
    private val actions: BottomSheetActionsPressed,
    private val redirectMode: Boolean,
    private val listener: NotificationClickListener?
) {
    fun show(video: VideoBO) {
        val dialog = BottomSheetDialog(activity)
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        fun action(label: Int, onClick: () -> Unit) = list.addView(TextView(activity).apply {
            setText(label)
            setPadding(48, 36, 48, 36)
            setOnClickListener { onClick(); dialog.dismiss() }
        })
        if (video.storedType == StoredTypeBO.FAVORITE) {
            action(R.string.video_action_remove_favorite) { actions.removeFavorite(video) }
        } else {
            action(R.string.video_action_add_favorite) { actions.addFavorite(video) }
        }
        action(R.string.video_action_share) { actions.share(video) }
        listener?.let { action(R.string.video_action_alert) { it.onNotificationClick(video) } }
        dialog.setContentView(list)
        dialog.show()
    }
}
