/*
 * The actions the video sheet asks its owner to carry out, and the display states of its alert and
 * favourite buttons.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

/** What a tap in the video sheet asks of its owner. */
sealed class VideoInteractionAction {
    object DismissAction : VideoInteractionAction()
    /** Sets the video's alert. */
    object DetailAction : VideoInteractionAction()
    /** Takes the video's alert off. */
    object AlertAction : VideoInteractionAction()
    object ShareAction : VideoInteractionAction()
    object FavouriteAction : VideoInteractionAction()
    object NotificationAction : VideoInteractionAction()
}

/** How the sheet's alert and favourite buttons show. */
sealed class VideoInteractionStatus {
    object AlertCreateStatus : VideoInteractionStatus()
    object AlertBellOffStatus : VideoInteractionStatus()
    object FavouriteAddStatus : VideoInteractionStatus()
    /** The video is a favourite: the button offers to remove it. */
    object FavouriteRemovedStatus : VideoInteractionStatus()
    /**
     * Posted for videos that get the alert button, where the favourite button is hidden.
     */
    object FavouriteHiddenStatus : VideoInteractionStatus()
    /**
     * hasMyChannel tells whether the favourite button can show at all.
     */
    data class MyChannelStatus(val hasMyChannel: Boolean) : VideoInteractionStatus()
}
