package es.zenvivex.laligatv.mobile.features.notifications

import androidx.fragment.app.FragmentActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Sets or clears the alert (programmed video) of an upcoming video. */
class MbToggleProgrammedVideo(private val activity: FragmentActivity, private val viewModel: MbMainActivityViewModel) {

    fun add(video: VideoBO) = viewModel.storeVideo(video, StoredTypeBO.SCHEDULED)

    fun remove(video: VideoBO) = viewModel.deleteVideo(video, StoredTypeBO.SCHEDULED)
}
