/*
 * Renders a bottom sheet of actions for one video and routes the user's choices between the
 * sheet's view model and the host's callbacks. Button clicks are forwarded to the view model,
 * which answers on two LiveData streams: actions, which trigger host callbacks or dismissal, and
 * status, which restyles or shows and hides the alert and favourite rows. Both streams are
 * observed against the view lifecycle, so they stop with the view while the binding is cleared.
 * The video, activity and listeners are passed in through the constructor and kept for the
 * fragment's lifetime.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.AlertAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.DetailAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.DismissAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.FavouriteAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.NotificationAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.ShareAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.AlertBellOffStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.AlertCreateStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteAddStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteHiddenStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteRemovedStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.MyChannelStatus
import es.zenvivex.laligatvott.domain.model.VideoBO
import base.BaseBottomSheetFragment
import ni.isAlertUnavailable
import callbacks.VideoActionListener
import sh.VideoInteractionSheetBinding
import actions.NotificationClickListener

/**
 * Every constructor argument defaults to null or false, so each use below is null-guarded and
 * silently does nothing when a value is absent.
 */
internal class MbVideoInteractionSheetDialog(
    private val mainActivity: MbMainActivity? = null,
    private val onVideoActionPressed: VideoActionListener? = null,
    private val onNotificationClickFromBottomSheet: NotificationClickListener? = null,
    private val video: VideoBO? = null,
    private val enableTabRedirection: Boolean = false
) : BaseBottomSheetFragment() {

    private val viewModel by viewModels<MbVideoInteractionSheetViewModel>()
    private var _binding: VideoInteractionSheetBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Runs for AlertAction, which notifies the listener and asks the activity to remove the
     * programmed video, in that order.
     */
    private fun onAlertRequested() {
        onNotificationClickFromBottomSheet?.onRemoveProgrammedVideo()
        video?.let { mainActivity?.removeProgrammedVideo(it) }
    }

    /**
     * Runs for DetailAction, which notifies the listener and asks the activity to add the
     * programmed video.
     */
    private fun onVideoDetailClicked() {
        onNotificationClickFromBottomSheet?.onAddProgrammedVideo()
        video?.let { mainActivity?.addProgrammedVideo(it) }
    }

    /**
     * Each emitted action is handled once per emission, and all branches except DismissAction need
     * a non-null video or listener to have any effect.
     */
    private fun observeActionEvents() {
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                DismissAction -> this@MbVideoInteractionSheetDialog.dismiss()

                DetailAction -> onVideoDetailClicked()

                AlertAction -> onAlertRequested()

                ShareAction -> video?.let { onVideoActionPressed?.onSharePressed(it) }

                // The tab redirection flag given at construction is passed through unchanged to
                // the favourite callback.
                FavouriteAction -> {
                    video?.let {
                        onVideoActionPressed?.onFavouritePressed(
                            it,
                            enableTabRedirection = this@MbVideoInteractionSheetDialog.enableTabRedirection
                        )
                    }
                }

                NotificationAction -> video?.let { onVideoActionPressed?.onNotificationPressed(it) }
            }
        }
    }

    /**
     * The notification and share buttons map to the view model's first and second actions, so the
     * view model decides which action each one emits.
     */
    private fun bindClickListeners() {
        binding.actionNotification.setOnClickListener(::onFirstActionClick)
        binding.actionShare.setOnClickListener(::onSecondActionClick)

        binding.llAddAlert.setOnClickListener(::onAlertActionClick)
        binding.llAddFavorite.setOnClickListener(::onFavoriteActionClick)
    }

    private fun onFirstActionClick(view: View) {
        viewModel.onFirstAction()
    }

    private fun onSecondActionClick(view: View) {
        viewModel.onSecondAction()
    }

    private fun onAlertActionClick(view: View) {
        viewModel.onAlertAction()
    }

    private fun onFavoriteActionClick(view: View) {
        viewModel.onFavoriteAction()
    }

    /**
     * Favourite and alert statuses only restyle icon and text, while FavouriteHiddenStatus and
     * MyChannelStatus change visibility.
     */
    private fun observeStatus() {
        viewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                AlertCreateStatus -> {
                    showCreateAlertState()
                }

                AlertBellOffStatus -> {
                    showAlertBellOffState()
                }

                FavouriteAddStatus -> {
                    showAddFavoriteState()
                }

                FavouriteRemovedStatus -> {
                    showFavouriteRemovedState()
                }

                FavouriteHiddenStatus -> {
                    hideFavoriteButton()
                }

                is MyChannelStatus -> {
                    // This and hideFavoriteButton both set the alert row's visibility, so
                    // whichever status arrives last decides it.
                    updateMyChannelVisibility(status.hasMyChannel)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoInteractionSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the fragment can outlive its view, and keeping the binding would
        // hold the destroyed views.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The sheet's content view sits inside the container that carries the BottomSheetBehavior,
        // so the behavior is looked up on the parent.
        val parent = requireView().parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // Forces the sheet fully open each time it starts instead of leaving it at its initial
        // peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers and click listeners are attached before the video is loaded, and nothing is
        // loaded when no video was given.
        observeActionEvents()
        observeStatus()
        bindClickListeners()

        video?.let { viewModel.loadVideo(it) }
    }

    private fun showCreateAlertState() {
        binding.imgAlert.setImageResource(R.drawable.ic_alert_outline)
        binding.tvAlertTitle.text = getString(R.string.live_create_alert_button)
    }

    private fun showAlertBellOffState() {
        binding.imgAlert.setImageResource(R.drawable.ic_alert_bell_off)
        binding.tvAlertTitle.text = getString(R.string.live_remove_alert_button)
    }

    private fun showAddFavoriteState() {
        binding.imgFavorite.setImageResource(R.drawable.ic_favourite_outline)
        binding.tvFavoriteTitle.text = getString(R.string.add_favorite)
    }

    /**
     * The removed-favourite state uses the filled icon with the delete label.
     */
    private fun showFavouriteRemovedState() {
        binding.imgFavorite.setImageResource(R.drawable.ic_favourite_fill)
        binding.tvFavoriteTitle.text = getString(R.string.delete_favorite)
    }

    /**
     * Hides the favourite row and shows the alert row unless the video reports its alert as
     * unavailable. With no video, the alert row keeps its current visibility.
     */
    private fun hideFavoriteButton() {
        binding.llAddFavorite.isVisible = false
        video?.let {
            binding.llAddAlert.isVisible = !it.isAlertUnavailable()
        }
    }

    /**
     * Ties the favourite row to hasMyChannel and always hides the alert row.
     */
    private fun updateMyChannelVisibility(hasMyChannel: Boolean) {
        binding.llAddFavorite.isVisible = hasMyChannel
        binding.llAddAlert.isVisible = false
    }
}
