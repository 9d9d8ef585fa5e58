/*
 * Shows one notification on/off switch with a toolbar Save button, and routes the user's choice
 * through MbNotificationsViewModel. A single LiveData of events drives the screen: Status fills
 * the switch, Loading and LoadingFinished toggle the spinner, NotificationsSaved persists the
 * switch value, opts the application in or out and closes the screen, and ShowEnableDialog asks
 * the user to allow notifications. The status is re-read on every resume.
 */
package es.zenvivex.laligatv.mobile.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.notifications.MbEnableNotificationsDialog
import pe.NotificationPermissionDialog
import sh.NotificationsBinding
import uh.NotificationSetting
import events.Event
import base.BaseFragment

class MbNotificationsFragment : BaseFragment() {


    lateinit var binding: NotificationsBinding
    /**
     * Assigned only in bindSetting, so reading it before the first Status event throws.
     */
    private lateinit var notification: NotificationSetting

    private val notificationsViewModel: MbNotificationsViewModel by viewModels()

    override fun getTitle(): String {
        return getString(R.string.notifications)
    }

    /**
     * True opts the application in and false opts it out; nothing happens while the fragment is
     * detached and context is null.
     */
    private fun applyAppNotifications(status: Boolean) {
        context?.let {
            if (status) {
                (it.applicationContext as MbOttApplication).optIn()
            } else (it.applicationContext as MbOttApplication).optOut()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationsBinding.inflate(inflater, container, false)
        // The inflated root goes to BaseFragment, and the view returned is whatever
        // createContentView gives back.
        attachRoot(binding.root)
        return createContentView()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, so the switch always reflects the
        // latest stored status.
        notificationsViewModel.refreshStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        bindClickListeners()
        notificationsViewModel.trackScreen()
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        notificationsViewModel.status
            .observe(viewLifecycleOwner, Observer<Event<NotificationsState>> { event ->
                event.content.let { action ->
                    when (action) {
                        is NotificationsState.Status -> bindSetting(action.status)

                        is NotificationsState.NotificationsSaved -> saveSetting()

                        is NotificationsState.ShowEnableDialog -> showNotification()
                        is NotificationsState.Loading -> showLoading()

                        is NotificationsState.LoadingFinished -> hideLoading()

                    }
                }
            })
    }

    /**
     * Save does not write directly; the value is only persisted by saveSetting, once the view
     * model answers with NotificationsSaved.
     */
    private fun bindClickListeners() = binding.toolbar.tvSave.setOnClickListener {
        onSaveClicked(
            it
        )
    }

    private fun bindSetting(status: Boolean) {
        notification =
            NotificationSetting(title = getString(R.string.single_notification_setting))
        binding.tvTitle.text = notification.title
        binding.switchNotifications.isChecked = status
        // The Save button only appears after a status has been bound.
        binding.toolbar.tvSave.visibility = View.VISIBLE
    }

    private fun saveSetting() {
        // Reads the switch again when the event arrives, not the value handed to
        // storeNotification.
        val value = binding.switchNotifications.isChecked
        notificationsViewModel.saveStatus(value)
        applyAppNotifications(value)
        closeScreen()
    }

    private fun showLoading() {
        binding.loadingView.loadingView.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.loadingView.isVisible = false
    }

    private fun showNotification() {
        activity?.let {
            // Allow opens the permission dialog and keeps the screen open; revoke unchecks the
            // switch and closes without saving.
            MbEnableNotificationsDialog(it)
                .show(onAllow = {
                    NotificationPermissionDialog(it).show()
                }, onRevoke = {
                    binding.switchNotifications.isChecked = false
                    closeScreen()
                })
        }
    }

    private fun onSaveClicked(view: View) {
        notificationsViewModel.storeNotification(binding.switchNotifications.isChecked)
    }

}
