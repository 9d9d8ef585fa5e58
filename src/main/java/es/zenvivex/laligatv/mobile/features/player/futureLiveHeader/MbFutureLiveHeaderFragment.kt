/*
 * Shows the header for a live video that has not started: title, image, info text, date and time,
 * and an alert icon that schedules or cancels its notification. The video arrives only through the
 * secondary constructor, so onViewCreated binds it and wires the icon only when it is set, while
 * both observers are attached in every case. A tap calls toggleVideo on the view model, which
 * reports a stored state that picks the icon, and an action event that drives the notification
 * handler.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderViewModel.ActionState
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderViewModel.StorageState
import es.zenvivex.laligatvott.domain.model.VideoBO
import utils.DateFormatter
import ni.getDateInfo
import ni.getImageUrl
import ni.getInfoText
import pe.NotificationsHandler
import images.ImageRequest
import sh.FutureLiveHeaderBinding
import base.BaseFragment

class MbFutureLiveHeaderFragment() : BaseFragment() {

    private var _binding: FutureLiveHeaderBinding? = null
    /**
     * Throws if read while no view is inflated.
     */
    private val binding get() = _binding!!

    private lateinit var video: VideoBO

    /**
     * Scoped to this fragment, so the same view model outlives configuration changes.
     */
    private val viewModel: MbFutureLiveHeaderViewModel by viewModels()

    private lateinit var notificationsHandler: NotificationsHandler

    constructor(video: VideoBO) : this() {
        this.video = video
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FutureLiveHeaderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::video.isInitialized) {
            // The stored state for this id reaches the icon through observeStatus, attached below;
            // LiveData hands over its latest value once observed.
            viewModel.checkStoredVideo(video.id)
            notificationsHandler = NotificationsHandler(requireContext(), video)
            setupClickListeners()
            bindVideo()
        }
        observeStatus()
        observeActions()
    }

    private fun observeActions() {
        with(viewModel.getActionLiveData()) {
            // Bound to the view lifecycle, so observation stops with the view and a recreated view
            // gets fresh observers.
            observe(viewLifecycleOwner) { event ->
                when (event.getContentIfNotHandled()) {
                    // Actions follow toggleVideo, whose click listener is set only in the same
                    // branch that creates notificationsHandler. One already handled is skipped.
                    ActionState.Shown -> notificationsHandler.scheduleNotification()
                    ActionState.Hidden -> notificationsHandler.cancelNotification()
                    null -> {}
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.ivAlert.setOnClickListener {
            viewModel.toggleVideo(video)
        }
    }

    private fun observeStatus() {
        with(viewModel.getStorageLiveData()) {
            observe(viewLifecycleOwner) { status ->
                when (status) {
                    // Filled marks a stored video, outline one that is not stored.
                    StorageState.Stored -> showFilledAlert()
                    StorageState.Unstored -> showOutlineAlert()
                }
            }
        }
    }

    private fun bindVideo() {
        with(binding) {
            tvTitle.text = video.title
            ImageRequest(
                tvFutureLiveHeader,
                video.getImageUrl()
            ).load()
            layoutInfo.tvInfo.text = video.getInfoText()
            // Without a date, tvDate and tvTime keep whatever the layout sets.
            video.getDateInfo().date?.let {
                tvDate.text = DateFormatter.formatDate(it)
                tvTime.text = DateFormatter.formatTime(it)
            }
        }
    }

    private fun showFilledAlert() {
        binding.ivAlert.setImageResource(R.drawable.ic_alert_fill)
    }

    private fun showOutlineAlert() {
        binding.ivAlert.setImageResource(R.drawable.ic_alert_outline)
    }

}
