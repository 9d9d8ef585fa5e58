/*
 * Runs the "my channel" screen: onStart loads the user's stored videos, loads an ad and sends a
 * screen telemetry hit. Videos are sorted by stored type into up to three child containers under
 * one channel container, which is published through uiState. uiState also carries the ad result,
 * while user actions become one-off values on events. The containers are rebuilt on every video
 * emission, and placement exists only after an ad has loaded, so handleAdClick needs a prior
 * successful loadAd.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement

import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.ContainerNames
import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

import eventnames.eventNameOf

import app.BaseApplication

import usecase.GetStoredUserUseCase

import ads.CustomAdButlerLoader

import adclick.AdClickTracker

import analytics.appAnalyticsData
import analytics.toAnalyticsUser

import myvideos.GetVideosFromMyChannelUseCase

import settings.AppSettings

import logging.ExceptionLogger

class MbMyChannelViewModel(
	private val telemetry: Telemetry,
	private val getStoredUserUseCase: GetStoredUserUseCase,
	private val getVideosFromMyChannelUseCase: GetVideosFromMyChannelUseCase
) : BaseViewModel() {

	/**
	 * Content states (Empty, Container) and ad states (AdHidden, AdPlacement) share this one
	 * LiveData, so an observer gets them in arrival order.
	 */
	private val uiState: MutableLiveData<MbMyChannelUiState> = MutableLiveData()
	private val events = MutableLiveData<MbMyChannelEvent>()

	private lateinit var myChannelContainer: ContainerBO
	private lateinit var subContainerFavorite: ContainerBO
	private lateinit var subContainerPlaying: ContainerBO
	private lateinit var subContainerScheduled: ContainerBO

	/**
	 * Assigned only in the loadAd success callback; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var placement: Placement


	fun observeEvents(): LiveData<MbMyChannelEvent> = events

	fun observeUiState(): LiveData<MbMyChannelUiState> = uiState

	fun handleAdClick() {
		// The tracker's callback picks the event: a gallery URL opens in the app (OpenAd), any
		// other URL opens externally.
		AdClickTracker(placement.redirectUrl).resolve { url, isGalleryUrl ->
			if (isGalleryUrl) {
				events.value = MbMyChannelEvent.OpenAd(url)
			} else {
				events.value = MbMyChannelEvent.OpenExternalAd(url)
			}
		}
	}

	fun onFavoriteChanged(video: VideoBO, isFavorite: Boolean) {
		events.value = MbMyChannelEvent.FavoriteChanged(video, isFavorite)
	}

	fun openContainer(container: ContainerBO) {
		events.value = MbMyChannelEvent.OpenContainer(container)
	}

	/**
	 * Each call replaces all four containers with new, empty ones, which discards videos added by
	 * an earlier build.
	 */
	@VisibleForTesting
	fun initContainers() {

		myChannelContainer = ContainerBO(
			ContainerNames.MYCHANNEL.toString(),
			BaseApplication.instance.getString(
				R.string.myleague_title
			)
		)

		subContainerFavorite = ContainerBO(
			ContainerNames.FAVORITE.toString(),
			BaseApplication.instance.getString(
				R.string.myleague_favorites
			),
			type = ContainerTypeBO.CHANNEL
		)

		subContainerPlaying = ContainerBO(
			ContainerNames.PLAYING.toString(),
			BaseApplication.instance.getString(
				R.string.myleague_watch_later
			),
			type = ContainerTypeBO.CHANNEL
		)


		subContainerScheduled = ContainerBO(
			ContainerNames.SCHEDULED.toString(),
			BaseApplication.instance.getString(
				R.string.myleague_scheduled
			),
			type = ContainerTypeBO.CHANNEL
		)
	}

	/**
	 * The click event is emitted first; telemetry follows in its own use case, e.g. id "abc" at
	 * position 3 is sent as content name "abc_3".
	 */
	fun onVideoClicked(video: VideoBO, position: Int, currentContainer: String) {
		events.value = MbMyChannelEvent.VideoClicked(video)
		sendTelemetry(currentContainer, video.id, position)
	}

	fun onStart() {
		loadMyChannelVideos()
		loadAd()
		sendScreenTelemetry()
	}

	@VisibleForTesting
	fun loadMyChannelVideos() {
		// Every list the flow emits rebuilds the screen state; the error handler is empty, so a
		// failure leaves uiState unchanged.
		executeUseCase({
			getVideosFromMyChannelUseCase.execute(Unit)
				.collect { videos ->
					if (videos.isEmpty()) {
						// An empty result is sent as Empty instead of a channel container with
						// no children.
						uiState.value = MbMyChannelUiState.Empty
					} else {
						buildContainers(videos)
					}
				}
		}, { })
	}



	fun openVideo(video: VideoBO) {
		events.value = MbMyChannelEvent.OpenVideo(video)
	}


	fun refreshVideos() {
		loadMyChannelVideos()
	}

	fun sendScreenTelemetry() {
		executeUseCase({
			// Telemetry is sent only when a stored user exists; a null user skips it silently.
			getStoredUserUseCase.execute(Unit)?.let { user ->
				telemetry.sendScreen(
					AnalyticsHierarchyBuilder(CommonScreenNames.MI_CANAL).build(),
					user.toAnalyticsUser(),
					appAnalyticsData(),
				)
			}
		}, { })
	}

	fun sendTelemetry(container: String, id: String, position: Int) {
		executeUseCase({
			getStoredUserUseCase.execute(Unit)?.let { user ->
				telemetry.sendEvent(
					eventNameOf(container),
					user.toAnalyticsUser(),
					app = appAnalyticsData(),
					contentName = "${id}_$position",
					hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.MI_CANAL).build()
				)
			}
		}, { })
	}

	@VisibleForTesting
	fun buildContainers(videos: List<VideoBO>) {

		// Required because videos are appended with +=; without the reset, a refresh would
		// duplicate every video.
		initContainers() //reset

		videos.forEach {
			// A video whose stored type is none of the three is logged and left out of every
			// container.
			when (it.storedType) {
				StoredTypeBO.FAVORITE ->
					subContainerFavorite.videos += it

				StoredTypeBO.PLAYING ->
					subContainerPlaying.videos += it

				StoredTypeBO.SCHEDULED ->
					subContainerScheduled.videos += it

				else -> ExceptionLogger.log("UNKNOWN Stored type")
			}
		}

		// Child order is always favorite, playing, scheduled, and empty ones are skipped: 2
		// favorites, 0 playing and 1 scheduled give [favorite, scheduled].
		val childContainers = mutableListOf<ContainerBO>()

		if (subContainerFavorite.videos.isNotEmpty()) {
			childContainers.add(subContainerFavorite)
		}

		if (subContainerPlaying.videos.isNotEmpty()) {
			childContainers.add(subContainerPlaying)
		}

		if (subContainerScheduled.videos.isNotEmpty()) {
			childContainers.add(subContainerScheduled)
		}

		myChannelContainer.subcontainers = childContainers

		uiState.value = MbMyChannelUiState.Container(myChannelContainer)
	}

	@VisibleForTesting
	fun loadAd() {
		// Ad-free users get AdHidden, and no ad request is made.
		if (AppSettings.isAdFree()) {
			uiState.value = MbMyChannelUiState.AdHidden
		} else {
			CustomAdButlerLoader(
				BaseApplication.instance,
				{ placement ->
					uiState.value = MbMyChannelUiState.AdPlacement(placement)
					// Stored for handleAdClick, which reads its redirectUrl.
					this.placement = placement
				}
			).load(CmAdGroup.SIZE_300_250.zoneId)
		}
	}


}
