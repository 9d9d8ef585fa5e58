/*
 * Sealed sets passed between the sheets and their view models. Each is closed, so a when over one
 * covers every case without else.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import es.zenvivex.laligatvott.domain.model.VideoBO

/** Requests of the subscription sheets. */
sealed class SheetState {
    object Hidden : SheetState()
    object Login : SheetState()
    object Subscribe : SheetState()
}

sealed class GeoblockedEvent {
    object Dismiss : GeoblockedEvent()
    object Close : GeoblockedEvent()
}

sealed class SheetEvent {
    object CloseEvent : SheetEvent()
    object LogoutEvent : SheetEvent()
}

/** Which texts the registration sheet shows: PaymentRequired for a paid video, Guest for a guest's. */
sealed class RegistrationSheetVariant {
    object PaymentRequired : RegistrationSheetVariant()
    object Guest : RegistrationSheetVariant()
}

/** The PPV sheet's buy link with the store's price: External for a pay-per-view video, Internal otherwise. */
sealed class ClickEvent(val price: String) {
    class ExternalLink(price: String) : ClickEvent(price)
    class InternalLink(price: String) : ClickEvent(price)
}

/**
 * The PPV sheet enables buy and shows the price only for Purchase. Loading and Subscribed leave
 * buy disabled.
 */
sealed class MbPPVSheetState {
    class Purchase(val price: String, val video: VideoBO) : MbPPVSheetState()
    object Subscribed : MbPPVSheetState()
    object Loading : MbPPVSheetState()
}
